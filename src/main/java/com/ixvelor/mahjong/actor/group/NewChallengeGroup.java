/*
 * Shows a small popup announcing a new daily challenge, with LATER and OK buttons. LATER goes
 * through closeCallBack, which closes the group on the GameScreen and logs a "later" analytics
 * event. OK builds the daily level id from the login date, sets it on the game screen, switches to
 * that screen and logs "clickOK". OK never calls closeCallBack, so a single click logs only one of
 * the two events.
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
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

import java.util.Calendar;

public class NewChallengeGroup extends NormalBoardPopGroup{
	GameScreen screen;
	TextButton laterButton,okButton;
	Label textLabel;
	
	public NewChallengeGroup (GameScreen s) {
		screen = s;		
	
		init("NEW CHALLENGE", Assets.instance._public.small_board);		
	}
	
	@Override
	protected void init (String title, TextureRegion boardRegion) {
		super.init(title, boardRegion);		
				
		// Scales down the title label that the parent built in super.init.
		titleLabel.setFontScale(0.45f);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.instance.font_beige_36;
		textLabel = new Label("New Daily Challenge is ready", labelStyle);
		textLabel.setFontScale(0.5f);	
		textLabel.setAlignment(Align.center);
		// The text sits at y 128, 80 px above the button row at y 48.
		textLabel.setPosition(getWidth()/2 - textLabel.getWidth()/2, 80 + 48);		
		addActor(textLabel);
		
		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		// A 12 px left and right cap with no vertical caps, stretched around a 102 px middle,
		// gives a 126 px total width, which the button width copies.
		NinePatch nine_up = new NinePatch(Assets.instance._public.button_cyan, 12, 12, 0, 0);
		nine_up.setMiddleWidth(102);
		textButtonStyle.up = new NinePatchDrawable(nine_up);	
		textButtonStyle.font = Assets.instance.font_button_cyan;
		NinePatch nine_down = new NinePatch(Assets.instance._public.button_cyan_down, 12, 12, 0, 0);
		nine_down.setMiddleWidth(102);
		textButtonStyle.down = new NinePatchDrawable(nine_down); 
		textButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
		// Pressed text keeps the font colour at 70% alpha. Copying into a new Color means mul
		// leaves the font's own colour untouched.
		textButtonStyle.downFontColor = new Color(Assets.instance.font_button_cyan.getColor()).mul(1, 1, 1, 0.7f);			
		laterButton = new TextButton("LATER", textButtonStyle);	
		laterButton.getLabel().setFontScale(0.5f);	
		laterButton.setWidth(nine_up.getTotalWidth());
		// Buttons are centred 80 px on either side of the middle; at 126 px wide each, that leaves
		// a 34 px gap between them.
		laterButton.setPosition(getWidth()/2-80 - laterButton.getWidth()/2, 48);
		addActor(laterButton);		
		laterButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeCallBack();				
			}
		});
		
		// A fresh style object is needed because LATER still holds the previous one, and editing
		// it would change that button too.
		textButtonStyle = new TextButton.TextButtonStyle();
		nine_up = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
		nine_up.setMiddleWidth(102);
		textButtonStyle.up = new NinePatchDrawable(nine_up);	
		textButtonStyle.font = Assets.instance.font_button_orange;
		nine_down = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		nine_down.setMiddleWidth(102);
		textButtonStyle.down = new NinePatchDrawable(nine_down); 
		textButtonStyle.fontColor = Assets.instance.font_button_orange.getColor();
		textButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);			
		okButton = new TextButton("OK", textButtonStyle);	
		okButton.getLabel().setFontScale(0.5f);	
		okButton.setWidth(nine_up.getTotalWidth());
		okButton.setPosition(getWidth()/2+80 - okButton.getWidth()/2, laterButton.getY());
		addActor(okButton);		
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// daily level id is yyyyMMdd of the login date
				Calendar calendar = Data.instance.getLoginCalendar();
				// Calendar.MONTH counts from 0, hence the +1. Month and day are zero-padded, so
				// month index 2 and day 7 become "03" and "07". This keeps the id at eight digits
				// and well inside int range for four-digit years.
				int level = Integer.valueOf(calendar.get(Calendar.YEAR) + "" + String.format("%02d", calendar.get(Calendar.MONTH)+1)+ "" +  String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
				System.out.println("set_level " + level);
				screen.getGame().gameScreen.setLevel(level);				
				screen.getGame().setScreen(screen.getGame().gameScreen, 1);
				FlurryManager.instance.log(FlurryManager.DAILY, "daily_notice", "clickOK");				
			}
		});		
	}

	@Override
	public void closeCallBack() {
		screen.closeGroup(false);	
		FlurryManager.instance.log(FlurryManager.DAILY, "daily_notice", "later");
	}
	
}
