/*
 * Base for popups that sit on a board image with a centered title bar, a title label and a close
 * button. Subclasses call one of the two init overloads from their own constructors and then add
 * their content on top. The close button routes to the subclass's closeCallBack. The first
 * overload uses the region at its own size, while the second stretches it vertically with a
 * nine-patch to a given height.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.assets.Assets;

/**
 * 通用的弹出面板
 *
 */
public abstract class NormalBoardPopGroup extends BoardPopGroup {
	protected Image title_bar;
	protected Label titleLabel;
	protected Button closeButton;

	protected void init(String title, TextureRegion region) {
		board = new Image(region);
		addActor(board);

		title_bar = new Image(Assets.instance._public.title_bar);
		// The bar is centered on the board with its vertical middle 9 units below the board's top
		// edge, so it overhangs the board.
		title_bar.setPosition(board.getWidth() / 2
				- title_bar.getWidth() / 2, board.getTop()
				- title_bar.getHeight() / 2	- 9);
		addActor(title_bar);

		Label.LabelStyle sty1 = new Label.LabelStyle();
		sty1.font = Assets.instance.font_title_pop;
		titleLabel = new Label(title, sty1);
		titleLabel.setFontScale(.5f);
		titleLabel.setAlignment(Align.center);
		// Centered on the bar, then raised 5 units.
		titleLabel.setPosition(title_bar.getX() + title_bar.getWidth() / 2
				- titleLabel.getWidth() / 2, title_bar.getY()
				+ title_bar.getHeight() / 2 - titleLabel.getHeight() / 2 + 5);
		addActor(titleLabel);
		
		// The group's height runs up to the bar's top, covering the overhang. The close button's
		// position below is measured from this size, so setSize must come first.
		setSize(board.getWidth(), title_bar.getTop());
		
		Button.ButtonStyle sty = new Button.ButtonStyle();
		sty.up = new TextureRegionDrawable(
				Assets.instance._public.button_close);
		sty.down = new TextureRegionDrawable(
				Assets.instance._public.button_close_down);
		closeButton = new Button(sty);
		closeButton.setPosition(getWidth() - 60, getHeight() - 88);
		addActor(closeButton);
		
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeCallBack();
			}
		});
		// This runs only after every child and the final size are in place.
		super.init();
	}
	
	/**
	 * 面板高度可变，用九宫格拉伸到指定高度。
	 */
	protected void init(String title, TextureRegion region, float height) {
		// Only the top and bottom 125 units stay fixed, and the middle stretches so the total
		// equals height. For example, 600 gives a middle of 350, and 125 + 350 + 125 = 600.
		NinePatch patch = new NinePatch(region, 0, 0, 125, 125);
		patch.setMiddleHeight(height - 250);
		board = new Image(patch);
		addActor(board);

		title_bar = new Image(Assets.instance._public.title_bar);
		title_bar.setPosition(board.getWidth() / 2
				- title_bar.getWidth() / 2, board.getTop()
				- title_bar.getHeight() / 2	- 9);
		addActor(title_bar);

		Label.LabelStyle sty1 = new Label.LabelStyle();
		sty1.font = Assets.instance.font_title_pop;
		titleLabel = new Label(title, sty1);
		titleLabel.setFontScale(.5f);
		titleLabel.setAlignment(Align.center);
		titleLabel.setPosition(title_bar.getX() + title_bar.getWidth() / 2
				- titleLabel.getWidth() / 2, title_bar.getY()
				+ title_bar.getHeight() / 2 - titleLabel.getHeight() / 2 + 5);
		addActor(titleLabel);
		
		setSize(board.getWidth(), title_bar.getTop());
		
		Button.ButtonStyle sty = new Button.ButtonStyle();
		sty.up = new TextureRegionDrawable(
				Assets.instance._public.button_close);
		sty.down = new TextureRegionDrawable(
				Assets.instance._public.button_close_down);
		closeButton = new Button(sty);
		closeButton.setPosition(getWidth() - 60, getHeight() - 88);
		addActor(closeButton);
		
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeCallBack();
			}
		});
		super.init();
	}

}
