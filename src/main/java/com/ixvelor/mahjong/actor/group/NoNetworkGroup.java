/*
 * Shows a small-board popup saying the server can't be reached, with a single OK button. Init adds
 * the message and an orange nine-patch button on top of the parent's title bar and close button.
 * OK asks the platform to reconnect and then closes, while the inherited close button only closes.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

/**
 * 没联网弹出框
 *
 */
public class NoNetworkGroup extends NormalBoardPopGroup {
	
	UIScreen screen;
	Label textLabel;
	TextButton okButton;

	public NoNetworkGroup(UIScreen screen) {
		this.screen = screen;
		init("NO NETWORK", Assets.instance._public.small_board);
	}

	@Override
	protected void init(String title, TextureRegion region) {
		super.init(title, region);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_beige_36;
		textLabel = new Label("Unable to get access\nto server, please try again.", style);
		textLabel.setFontScale(.5f);
		textLabel.setAlignment(Align.center);
		textLabel.setPosition(getWidth() / 2 - textLabel.getWidth() / 2, 117);
		addActor(textLabel);
		
		TextButton.TextButtonStyle sty = new TextButton.TextButtonStyle();
		
		NinePatch patch1 = new NinePatch(Assets.instance._public.button_orange,
				12, 12, 0, 0);
		// With 12-unit side caps and a 102-unit middle, the patch is 12 + 102 + 12 = 126 wide.
		// That total is the width given to the button below.
		patch1.setMiddleWidth(102);
		sty.up = new NinePatchDrawable(patch1);
		sty.font = Assets.instance.font_button_orange;
		
		NinePatch patch2 = new NinePatch(
				Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		patch2.setMiddleWidth(102);
		sty.down = new NinePatchDrawable(patch2);
		sty.fontColor = Assets.instance.font_button_orange.getColor();
		// A copy is made because mul changes a color in place. Multiplying the font's own color
		// would also dim the button's normal state, which uses that same object.
		sty.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1f,1f,1f, .7f);
		okButton = new TextButton("OK", sty);
		okButton.getLabel().setFontScale(.5f);
		okButton.setWidth(patch1.getTotalWidth());
		okButton.setPosition(getWidth() / 2 - okButton.getWidth() / 2, 48);
		addActor(okButton);

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.instance.reconnection();
				closeCallBack();
			}
		});
	}
	
	@Override
	public void closeCallBack() {
		// Both the OK button and the close button end here, so the group is closed the same way
		// either way.
		screen.closeGroup(false);
	}

}
