/*
 * Shows a big-board popup telling the player a backdrop is locked and is won by finishing all
 * daily challenges of the month. init stacks a heading, a light image with the backdrop thumbnail
 * and a lock icon centred on it, an explanation, and an OK button that closes through
 * closeCallBack. setDrop swaps the thumbnail after construction; it starts as thumbs[0].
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

public class NoGiftGroup extends NormalBoardPopGroup{
	UIScreen screen;
	TextButton okButton;
	/**
	 * This titleLabel hides the one in NormalBoardPopGroup, so "BACKDROP LOCKED!" is a heading
	 * separate from the title passed to super.init.
	 */
	Label titleLabel, textLabel;	
	Image light, thumb, lock;
	
	public NoGiftGroup (UIScreen s) {
		screen = s;		
	
		init("LOCKED", Assets.instance._public.big_board);		
	}
	
	@Override
	protected void init (String title, TextureRegion boardRegion) {
		super.init(title, boardRegion);	
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.instance.font_golden_48;
		titleLabel = new Label("BACKDROP LOCKED!", labelStyle);		
		titleLabel.setFontScale(0.5f);
		titleLabel.setAlignment(Align.center);
		// The heading sits 140 px below the popup's top, and the light, thumb and lock are
		// positioned downward from it.
		titleLabel.setPosition(getWidth()/2 - titleLabel.getWidth()/2, getHeight()-140);		
		addActor(titleLabel);		
		
		
		light = new Image(Assets.instance.select.thumb_unlock_light);
		// The origin is at the centre, so any rotation or scale applied to the light pivots in
		// place.
		light.setOrigin(light.getWidth()/2, light.getHeight()/2);
		// The light's top edge is 20 px above the heading's bottom, so the two overlap.
		light.setPosition(getWidth()/2 - light.getWidth()/2, titleLabel.getY()+20-light.getHeight());			
		addActor(light);
		
		thumb = new Image(Assets.instance._public.thumbs[0]);
		
		// The thumb is centred on the light, and the lock is centred on the thumb and lifted 3 px.
		thumb.setPosition(light.getX()+light.getWidth()/2-thumb.getWidth()/2, 
				light.getY()+light.getHeight()/2-thumb.getHeight()/2);
		addActor(thumb);
		
		lock = new Image(Assets.instance._public.image_lock);
		lock.setPosition(thumb.getX()+thumb.getWidth()/2-lock.getWidth()/2, 
				thumb.getY()+thumb.getHeight()/2-lock.getHeight()/2+3);
		addActor(lock);			
		
		
		
		labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.instance.font_beige_36;
		// The label is not set to wrap, so the explicit newline splits the text. Its top sits 10
		// px inside the light's bottom edge.
		textLabel = new Label("Complete all the daily challenges\nof the month to win this backdrop.", labelStyle);		
		textLabel.setFontScale(0.5f);
		textLabel.setAlignment(Align.top);
		textLabel.setPosition(getWidth()/2 - textLabel.getWidth()/2, light.getY()-textLabel.getHeight()+10);		
		addActor(textLabel);
		
		TextButton.TextButtonStyle textButtonStyle;
		NinePatch nine_up, nine_down;
				
		textButtonStyle = new TextButton.TextButtonStyle();
		// The same 126 px orange button as elsewhere, with 12 px caps and a 102 px middle, centred
		// horizontally at y 78.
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
		okButton.setPosition(getWidth()/2 - okButton.getWidth()/2, 78);
		addActor(okButton);		
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeCallBack();
			}
		});		
	}

	/**
	 * Indexes at or beyond thumbs.length fall back to the coming-soon thumbnail. Only the drawable
	 * is swapped, so the position set in init is kept.
	 */
	public void setDrop(int index){
		if(index < Assets.instance._public.thumbs.length){
			thumb.setDrawable(new TextureRegionDrawable(Assets.instance._public.thumbs[index]));
		}else{
			thumb.setDrawable(new TextureRegionDrawable(Assets.instance._public.thumb_coming_soon));
		}
	}
	
	@Override
	public void closeCallBack() {
		screen.closeGroup(true);
	}
	
}
