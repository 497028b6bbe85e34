/*
 * Confirms whether to reset the statistics, opened from a StatisticsGroup on the small board. Both
 * NO and the close button go through closeCallBack, which only closes the popup via the statistics
 * group's screen and passes true. YES clears the stored statistics through Data, refreshes the
 * statistics group's text, and then closes the same way.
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
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.assets.Assets;

/**
 * 重置统计数据提示框
 *
 */
public class ResetGroup extends NormalBoardPopGroup {
	
	/**
	 * This is the owning group. Its screen closes this popup, and its text is refreshed after a
	 * reset.
	 */
	StatisticsGroup group;
	Label textLabel;
	TextButton noButton, yesButton;

	public ResetGroup(StatisticsGroup group) {
		this.group = group;
		init("RESET", Assets.instance._public.small_board);
	}

	@Override
	protected void init(String title, TextureRegion region) {
		super.init(title, region);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_beige_36;
		textLabel = new Label("Are you sure you want to\nreset statistics?", style);
		textLabel.setFontScale(.5f);
		textLabel.setAlignment(Align.center);
		textLabel.setPosition(getWidth() / 2 - textLabel.getWidth() / 2, 117);
		addActor(textLabel);
		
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
		// This is a copy of the cyan font color at 70% alpha, so the font's own color stays
		// unchanged for the up state.
		sty.downFontColor = new Color(Assets.instance.font_button_cyan.getColor()).mul(1f,1f,1f, .7f);
		noButton = new TextButton("NO", sty);
		noButton.getLabel().setFontScale(.5f);
		noButton.setWidth(patch1.getTotalWidth());
		// NO sits 80 units left of center and YES 80 units right at the same y. The two 126-wide
		// buttons therefore leave a 34-unit gap between them.
		noButton.setPosition(getWidth() / 2 - 80 - noButton.getWidth() / 2, 48);
		addActor(noButton);

		noButton.addListener(new ClickListener() {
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
		
		yesButton = new TextButton("YES", sty2);
		yesButton.getLabel().setFontScale(.5f);
		yesButton.setWidth(patch3.getTotalWidth());
		yesButton.setPosition(getWidth() / 2 + 80 - yesButton.getWidth() / 2, noButton.getY());
		addActor(yesButton);

		yesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 重置统计数据
				Data.instance.resetStat();
				// The text is refreshed only after resetStat, so the group shows the cleared
				// values by the time the popup closes.
				group.updateText();
				group.getScreen().closeGroup(true);
			}
		});
	}

	@Override
	public void closeCallBack() {
		// Passes true, whereas the three screen-owned popups shown here pass false to closeGroup.
		group.getScreen().closeGroup(true);	
	}

}
