/*
 * Builds a four-page how-to-play popup whose pages are swiped sideways inside the board set up by
 * NormalBoardPopGroup. init lays the pages side by side in a clipped SlideGroup. Pages 0 and 1
 * show a framed picture with a caption, page 2 shows hint and undo buttons beside their captions,
 * and page 3 shows three star rows with captions. Four indicator cubes under the pages mark the
 * current page, and they are re-skinned whenever a touch is released on the slide group. Closing
 * hands control back to the owning UIScreen.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.actor.spine.SpineButton;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

public class HtpGroup extends NormalBoardPopGroup{
	UIScreen screen;	
	SlideGroup slideGroup;
	Group[] pageGroup;
	/**
	 * Five frame images shared across pages: indexes 0–1 are on page 2 and 2–4 on page 3. This
	 * array hides the inherited board, which is why init reaches the parent's image through
	 * super.board.
	 */
	Image[] board;
	/**
	 * Seven captions, one per entry of the text array in init: 0–1 on pages 0–1, 2–3 on page 2 and
	 * 4–6 on page 3.
	 */
	Label[] descriptionLabel;
	Image[] image_bg;
	Image[] image;
	Image[] cubes;
	/**
	 * currentDrawable skins the cube of the visible page and otherDrawable skins the rest.
	 */
	TextureRegionDrawable otherDrawable,currentDrawable;
	
	Image[] star;
	SpineButton hintButton;
	SpineButton undoButton;
	
	/**
	 * The screen is stored before init runs because init needs screen.getGame() to build the spine
	 * buttons.
	 */
	public HtpGroup (UIScreen s) {
		screen = s;		
	
		init("HOW TO PLAY", Assets.instance._public.big_board);		
	}
	
	/**
	 * Runs right after the parent builds the board and title, so page widths and cube positions
	 * can be taken from getWidth().
	 */
	@Override
	protected void init (String title, TextureRegion boardRegion) {
		super.init(title, boardRegion);		
		
		slideGroup = new SlideGroup() {
			@Override
			public void draw (Batch batch, float parentAlpha) {
				// Flushing first keeps sprites batched before this point out of the clip.
				// clipBegin then limits drawing to a 357-wide strip starting at x 22, at the slide
				// group's current y and height, so pages scrolled outside it stay hidden.
				batch.flush();
				boolean isClip = slideGroup.clipBegin(22, slideGroup.getY(), 357, slideGroup.getHeight());
				super.draw(batch, parentAlpha);
				// The second flush draws the children while the scissor is still active. clipEnd
				// runs only when clipBegin returned true, because no clip is pushed for an empty
				// area.
				batch.flush();
				if (isClip) slideGroup.clipEnd();
			}
		};
		// Each page is exactly as wide as the popup, so the pages advance in steps of one popup
		// width.
		float groupWidth = getWidth();
		slideGroup.initRange(getWidth(), groupWidth, 4, 0);
		addActor(slideGroup);		
		
		
		// Runs on every touch release over the slide group, from a swipe or a tap, and re-skins
		// the cubes from getCurrentPage(). It reads cubes at touch time, and cubes is assigned
		// before init returns.
		slideGroup.addListener(new ActorGestureListener() {
			@Override
			public void touchUp (InputEvent event, float x,float y,int pointer,int button) {
				int currentPage = slideGroup.getCurrentPage();
				for(int i=0;i<cubes.length; i++){
					if(currentPage == i){
						cubes[i].setDrawable(currentDrawable);
					}else{
						cubes[i].setDrawable(otherDrawable);
					}
					// The size is reset to the new drawable's preferred size, and x is recomputed
					// from that width, so each cube stays centred on its slot if the two textures
					// differ.
					cubes[i].setSize(cubes[i].getPrefWidth(), cubes[i].getPrefHeight());
					cubes[i].setPosition(getWidth()/2 - (cubes.length-1) * 35 / 2 + i * 35 - cubes[i].getWidth()/2, 35);
				}
			};
		});
		
		
		pageGroup = new Group[4];
		
		image_bg = new Image[2];
		image = new Image[2];
		
		Label.LabelStyle labelStyle;
		// Captions in display order. Their indexes match descriptionLabel, and the page branches
		// below pick them with the same arithmetic they use for board.
		String[] s = {
				"Match open tiles to remove them. A tile is said to be open if it can be moved either left or right without disturbing other tiles.",
				"A pair of identical tiles can not be matched if any of the two tiles is located below other tiles.",
				"Show a pair of identical tiles.",
				"Undo a pair of just removed tiles.",
				"Complete the board.",
				"No Hint and Undo.",
				"No Hint and Undo & In a limited time.",
		};
		labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.instance.font_beige_36;
		
		descriptionLabel = new Label[7];
		board = new Image[5];
		star = new Image[3];
		
		// Page i sits at x = groupWidth*i, because its width equals groupWidth and the centring
		// terms cancel; this gives 0, W, 2W and 3W. The slide group grows to W*(i+1) and ends 4W
		// wide and 371 high.
		for(int i=0;i<pageGroup.length; i++){
			pageGroup[i] = new Group();
			pageGroup[i].setSize(groupWidth, 371);
			pageGroup[i].setPosition(groupWidth/2 - pageGroup[i].getWidth()/2 + groupWidth*i, 0);
			// Disabling touch on the whole page, spine buttons included, makes hits fall through
			// to the slide group, so its gesture listener sees every drag.
			pageGroup[i].setTouchable(Touchable.disabled);
			slideGroup.addActor(pageGroup[i]);
			slideGroup.setSize(groupWidth*(i+1), pageGroup[i].getHeight());
			// The slide group is recentred on the parent's board image on each pass, with an 8 px
			// upward nudge; its height is 371 every time.
			slideGroup.setY(super.board.getHeight()/2 - slideGroup.getHeight()/2+8);
			
			if(i<2){
				image_bg[i] = new Image(Assets.instance.game.htp_bg);
				// The top of the background sits 170 px above the page's vertical centre.
				image_bg[i].setPosition(pageGroup[i].getWidth()/2 - image_bg[i].getWidth()/2, 
						pageGroup[i].getHeight()/2 + 170 - image_bg[i].getHeight());
				pageGroup[i].addActor(image_bg[i]);		
				
				image[i] = new Image(Assets.instance.game.htp_image[i]);
				image[i].setPosition(image_bg[i].getX()+image_bg[i].getWidth()/2 - image[i].getWidth()/2, 
						image_bg[i].getY()+image_bg[i].getHeight()/2 - image[i].getHeight()/2);
				pageGroup[i].addActor(image[i]);	
				
				descriptionLabel[i] = new Label(s[i], labelStyle);				
				descriptionLabel[i].setFontScale(0.5f);
				descriptionLabel[i].setWrap(true);
				descriptionLabel[i].setAlignment(Align.center | Align.top, Align.left);		
				// The caption is twice the background's width, wrapped, and hangs 5 px below the
				// background.
				descriptionLabel[i].setWidth(image_bg[i].getWidth() * 2);
				descriptionLabel[i].setPosition(pageGroup[i].getWidth()/2 - descriptionLabel[i].getWidth()/2, image_bg[i].getY() - descriptionLabel[i].getHeight() - 5);						
				pageGroup[i].addActor(descriptionLabel[i]);	
			}else if (i==2){
				// Page 2 has two rows: the hint row 65 px above centre uses board[0] and s[2], and
				// the undo row 65 px below uses board[1] and s[3].
				board[i-2] = new Image(Assets.instance.game.htp_board);
				board[i-2].setPosition(pageGroup[i].getWidth()/2 - board[i-2].getWidth()/2, 
						pageGroup[i].getHeight()/2 + 65 - board[i-2].getHeight()/2);
				pageGroup[i].addActor(board[i-2]);
								
				hintButton = new SpineButton(screen.getGame().polygonBatch, Assets.instance.gameSpine.hintButtonData, 46, 58);
				// Buttons are centred 60 px from the frame's left edge and 7 px above its middle.
				// The caption starts 200 px left of the frame's right edge.
				hintButton.setPosition(board[i-2].getX()+60 - hintButton.getWidth()/2, board[i-2].getY()+board[i-2].getHeight()/2 - hintButton.getHeight()/2+7); 
				pageGroup[i].addActor(hintButton);
				hintButton.show("standby", true);
								
				descriptionLabel[i] = new Label(s[i], labelStyle);				
				descriptionLabel[i].setFontScale(0.5f);
				descriptionLabel[i].setWrap(true);
				descriptionLabel[i].setAlignment(Align.left, Align.left);		
				descriptionLabel[i].setWidth(350);
				descriptionLabel[i].setPosition(board[i-2].getRight()-200, board[i-2].getTop()-board[i-2].getHeight()/2-descriptionLabel[i].getHeight()/2+5);						
				pageGroup[i].addActor(descriptionLabel[i]);	
				
				board[i-1] = new Image(Assets.instance.game.htp_board);
				board[i-1].setPosition(pageGroup[i].getWidth()/2 - board[i-1].getWidth()/2, 
						pageGroup[i].getHeight()/2 - 65 - board[i-1].getHeight()/2);
				pageGroup[i].addActor(board[i-1]);
				
				undoButton = new SpineButton(screen.getGame().polygonBatch, Assets.instance.gameSpine.undoButtonData, 52, 60);
				undoButton.setPosition(board[i-1].getX()+60 - undoButton.getWidth()/2, board[i-1].getY()+board[i-1].getHeight()/2 - undoButton.getHeight()/2+7); 
				pageGroup[i].addActor(undoButton);
				undoButton.show("standby", true);
								
				descriptionLabel[i+1] = new Label(s[i+1], labelStyle);				
				descriptionLabel[i+1].setFontScale(0.5f);
				descriptionLabel[i+1].setWrap(true);
				descriptionLabel[i+1].setAlignment(Align.left, Align.left);		
				descriptionLabel[i+1].setWidth(350);
				descriptionLabel[i+1].setPosition(board[i-1].getRight()-200, board[i-1].getTop()-board[i-1].getHeight()/2-descriptionLabel[i+1].getHeight()/2+5);
				pageGroup[i].addActor(descriptionLabel[i+1]);
			}else{
				// Page 3, with i equal to 3: j = 0..2 places rows at offsets +123, 0 and -123 from
				// centre, top to bottom, using board[2..4], htp_star[0..2] and captions s[4..6].
				for(int j=0;j<star.length; j++){
					board[i-1+j] = new Image(Assets.instance.game.htp_board);
					board[i-1+j].setPosition(pageGroup[i].getWidth()/2 - board[i-1+j].getWidth()/2, 
							pageGroup[i].getHeight()/2 - (j-1)*123 - board[i-1+j].getHeight()/2);
					pageGroup[i].addActor(board[i-1+j]);

					star[j] = new Image(Assets.instance.game.htp_star[j]);
					star[j].setPosition(board[i-1+j].getX()+60 - star[j].getWidth()/2, 
							board[i-1+j].getY()+board[i-1+j].getHeight()/2 - star[j].getHeight()/2+5);
					pageGroup[i].addActor(star[j]);
									
					descriptionLabel[i+1+j] = new Label(s[i+1+j], labelStyle);				
					descriptionLabel[i+1+j].setFontScale(0.5f);
					descriptionLabel[i+1+j].setWrap(true);
					descriptionLabel[i+1+j].setAlignment(Align.left, Align.left);		
					descriptionLabel[i+1+j].setWidth(350);
					descriptionLabel[i+1+j].setPosition(board[i-1+j].getRight()-200, board[i-1+j].getTop()-board[i-1+j].getHeight()/2-descriptionLabel[i+1+j].getHeight()/2+5);
					pageGroup[i].addActor(descriptionLabel[i+1+j]);
				}
			}
		}	
				
		otherDrawable = new TextureRegionDrawable(Assets.instance.game.cube_others);
		currentDrawable = new TextureRegionDrawable(Assets.instance.game.cube_current);
		
		cubes = new Image[4];
		// Cube 0 starts with the current texture, matching the first page.
		for(int i=0;i<cubes.length; i++){
			if(i==0){
				cubes[i] = new Image(currentDrawable);
			}else{
				cubes[i] = new Image(otherDrawable);
			}
			// Slots are 35 px apart. (cubes.length-1)*35/2 is integer arithmetic, 105/2 = 52, so
			// cube centres land at W/2 -52, -17, +18 and +53, all at y 35.
			cubes[i].setPosition(getWidth()/2 - (cubes.length-1) * 35 / 2 + i * 35 - cubes[i].getWidth()/2, 35);
			addActor(cubes[i]);
		}
	}

	/**
	 * Asks the owning UIScreen to remove this popup, passing true; NoGiftGroup passes true as
	 * well, while NewChallengeGroup passes false to its GameScreen.
	 */
	@Override
	public void closeCallBack() {
		screen.closeGroup(true);
	}
	
}
