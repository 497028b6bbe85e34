/*
 * Asks the user to rate the game, using the big board with an image panel, a wrapped message and
 * two buttons side by side. LATER and the inherited close button both go through closeCallBack,
 * which closes the popup and logs rate_later. 5STARS instead closes the popup, opens the
 * platform's rating, records in Data that the user rated, and logs rate_ok.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

/**
 * 评价提示框
 *
 */
public class RateGroup extends NormalBoardPopGroup {
	
	UIScreen screen;
	Image bg, image;
	Label text;
	TextButton okButton, laterButton;

	public RateGroup(UIScreen screen) {
		this.screen = screen;
		init("ENJOY MAHJONG?", Assets.instance._public.big_board);
	}

	@Override
	protected void init(String title, TextureRegion region) {
		super.init(title, region);
		
		// Shrinks the title below the parent's 0.5. It stays centered because the parent placed
		// its unscaled box with centered alignment.
		titleLabel.setFontScale(.45f);
		
		bg = new Image(Assets.instance.game.htp_bg);
		// The panel's top edge sits 95 units below the group's top, and that height includes the
		// title bar.
		bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() - 95 - bg.getHeight());
		addActor(bg);
		
		image = new Image(Assets.instance.game.image_rate);
		image.setPosition(bg.getX() + bg.getWidth() / 2 - image.getWidth() / 2, 
				bg.getY() + bg.getHeight() / 2 - image.getHeight() / 2);
		addActor(image);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_beige_36;
		text = new Label("5 Stars rating from you help us provide free updates!", style);
		text.setFontScale(.5f);
		text.setWrap(true);
		// The text block is centered and top-aligned within the label, while the wrapped lines
		// themselves are left-aligned.
		text.setAlignment(Align.center | Align.top, Align.left);
		// The label is twice the panel's width and centered under it, so it overhangs the panel by
		// half a panel width on each side.
		text.setWidth(bg.getWidth() * 2);
		text.setPosition(bg.getX() + bg.getWidth() / 2 - text.getWidth() / 2, bg.getY() - text.getHeight() - 5);
		addActor(text);
		
		TextButton.TextButtonStyle sty = new TextButton.TextButtonStyle();
		
		NinePatch patch1 = new NinePatch(Assets.instance._public.button_cyan,
				12, 12, 0, 0);
		patch1.setMiddleWidth(102);
		sty.up = new NinePatchDrawable(patch1);
		sty.font = Assets.instance.font_button_cyan;
		
		NinePatch patch2 = new NinePatch(
				Assets.instance._public.button_cyan_down, 12, 12, 0, 0);
		patch2.setMiddleWidth(102);
		sty.down = new NinePatchDrawable(patch2);
		sty.fontColor = Assets.instance.font_button_cyan.getColor();
		sty.downFontColor = new Color(Assets.instance.font_button_cyan.getColor()).mul(1f,1f,1f, .7f);
		laterButton = new TextButton("LATER", sty);
		laterButton.getLabel().setFontScale(.5f);
		laterButton.setWidth(patch1.getTotalWidth());
		// The button centers sit 80 units each side of the middle. With 126-wide buttons the
		// centers are 160 apart, leaving a 34-unit gap between them.
		laterButton.setPosition(getWidth() / 2 - 80 - laterButton.getWidth() / 2, 58);
		addActor(laterButton);

		laterButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeCallBack();
			}
		});
		
		TextButton.TextButtonStyle sty2 = new TextButton.TextButtonStyle();
		
		NinePatch patch3 = new NinePatch(Assets.instance._public.button_orange,
				12, 12, 0, 0);
		patch3.setMiddleWidth(102);
		sty2.up = new NinePatchDrawable(patch3);
		sty2.font = Assets.instance.font_button_orange;
		
		NinePatch patch4 = new NinePatch(
				Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		patch4.setMiddleWidth(102);
		sty2.down = new NinePatchDrawable(patch4);
		sty2.fontColor = Assets.instance.font_button_orange.getColor();
		sty2.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1f,1f,1f, .7f);
		
		okButton = new TextButton("5STARS", sty2);
		okButton.getLabel().setFontScale(.5f);
		okButton.setWidth(patch3.getTotalWidth());
		okButton.setPosition(getWidth() / 2 + 80 - okButton.getWidth() / 2, laterButton.getY());
		addActor(okButton);

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This path closes through the screen directly instead of closeCallBack, so
				// rate_later is not logged when the user rates.
				screen.closeGroup(false);
				PlatformManager.instance.rate();
				Data.instance.isRate.set(true);
				FlurryManager.instance.log(FlurryManager.VIEW, "view_tap", "rate_ok");
			}
		});
	}
	
	@Override
	public void closeCallBack() {
		screen.closeGroup(false);
		FlurryManager.instance.log(FlurryManager.VIEW, "view_tap", "rate_later");
	}

}
