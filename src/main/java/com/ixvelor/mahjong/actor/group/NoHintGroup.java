/*
 * Builds a popup on the big board that offers a free hint in return for watching a video. The
 * constructor stores the game screen and then runs init, which adds a heading, a spine animation,
 * a prompt and a video button under the parent's title bar and close button. Tapping the button
 * starts a video on Android, or calls the screen's video callback directly on other platforms.
 * Closing goes back through the screen.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

/**
 * 求助视频提示框
 */
public class NoHintGroup extends NormalBoardPopGroup {

	GameScreen screen;
	Label hintLabel, textLabel;
	ShowSpineActor hintSpine;
	ImageButton videoButton;

	public NoHintGroup(GameScreen screen) {
		// The screen must be stored before init runs, because init reads its game's polygon batch.
		// The implicit super constructor has already run by now, so init is called here rather
		// than from the parent.
		this.screen = screen;
		init("FREE HINT", Assets.instance._public.big_board);
	}

	@Override
	protected void init(String title, TextureRegion region) {
		super.init(title, region);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_golden_48;
		hintLabel = new Label("HINT MAHJONG", style);
		hintLabel.setFontScale(.5f);
		hintLabel.setAlignment(Align.center);
		// The label keeps the unscaled preferred width from its construction. Centering that box
		// and center-aligning the text inside it keeps the half-scale text centered.
		hintLabel.setPosition(getWidth() / 2 - hintLabel.getWidth() / 2, 382);
		addActor(hintLabel);

		hintSpine = new ShowSpineActor(screen.getGame().polygonBatch,
				Assets.instance.gameSpine.hintzData);
		hintSpine.setPosition(getWidth() / 2, 300);
		addActor(hintSpine);
		hintSpine.show("animation", true);

		Label.LabelStyle style2 = new Label.LabelStyle();
		style2.font = Assets.instance.font_beige_36;
		textLabel = new Label(
				"Watch a video to get a FREE HINT!", style2);
		textLabel.setFontScale(.5f);
		textLabel.setAlignment(Align.center);
		textLabel.setPosition(getWidth() / 2 - textLabel.getWidth() / 2, 160);
		addActor(textLabel);

		ImageButton.ImageButtonStyle sty2 = new ImageButton.ImageButtonStyle();

		NinePatch patch1 = new NinePatch(Assets.instance._public.button_orange,
				12, 12, 0, 0);
		patch1.setMiddleWidth(102);

		sty2.up = new NinePatchDrawable(patch1);
		sty2.imageUp = new TextureRegionDrawable(
				Assets.instance._public.icon_video);

		NinePatch patch2 = new NinePatch(
				Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		patch2.setMiddleWidth(102);
		sty2.down = new NinePatchDrawable(patch2);
		// The pressed icon is drawn with the batch alpha at 0.7, so it dims while the button is
		// held.
		sty2.imageDown = new TextureRegionDrawable(
				Assets.instance._public.icon_video) {
			@Override
			public void draw(Batch batch, float x, float y, float width,
					float height) {
				batch.setColor(1f, 1f, 1f, .7f);
				super.draw(batch, x, y, width, height);
			}
		};
		videoButton = new ImageButton(sty2);
		videoButton.setPosition(getWidth() / 2 - videoButton.getWidth() / 2, 65);
		addActor(videoButton);

		videoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only Android goes through the video path. Elsewhere the screen's video callback
				// runs at once and no video is shown.
				if (PlatformManager.instance.isAndroid()) {
					if (PlatformManager.instance.isShiPinReady()) {
						// The hint type is stored in the shared static field before the video is
						// asked to show.
						PlatformManager.video_type = PlatformManager.VIDEO_HINT;//求助视频
						PlatformManager.instance.shiPinShow();
					} else {
						screen.showVideoNotReady();
					}
					// Both events are logged on every Android tap, whether or not a video was
					// ready.
					FlurryManager.instance.log(FlurryManager.VIEW, "view_tap", "hint");
					FlurryManager.instance.log(FlurryManager.AD, "ad_video", "hinttap");
				} else {
					screen.videoCallBack();
				}
			}
		});

	}

	@Override
	public void closeCallBack() {
		screen.closeGroup(false);
	}
}
