/*
 * Builds a banner for GameScreen that tracks progress through the block of five levels containing
 * the current one. A slot counts as finished when its level has at least one star, the current
 * slot is highlighted, and a box animation sits after the last slot. The constructor builds the
 * banner hidden, using saved star counts. show() counts the current level if it was unfinished,
 * grants a hint through Data once all five are done, slides the banner in and animates the change.
 * Every path ends in gameScreen.gainHint, with true only when the fifth level was just completed.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;
import com.ixvelor.mahjong.screen.SelectLevelScreen;

import java.util.Locale;

public class HintGiftGroup extends Group{
    Image board;
    TextureRegionDrawable finishedDrawable;
    TextureRegionDrawable unfinishDrawable;
    Image[] level_panels;
    Label[] levelLabels;
    Label.LabelStyle normalStyle;
    Label.LabelStyle currentStyle;
    Label chapterLabel;
    Label textLabel;
    Image currentImage;
    ShowSpineActor boxSpine;
    Image hintImage;

    GameScreen gameScreen;

    /**
     * The block covers level - level%5 through that value plus 4, and level%5 selects the current
     * slot.
     */
    int level;
    /**
     * Set from star counts in the constructor, and raised once more in show() when the current
     * level was unfinished.
     */
    int finished_num;

    public HintGiftGroup(GameScreen gameScreen, int level){
        this.gameScreen = gameScreen;
        this.level = level;

        board = new Image(Assets.instance.game.green_cover);
        board.setSize(Gdx.graphics.getWidth()/Data.instance.scale,103);
        addActor(board);
        setSize(board.getWidth(),board.getHeight());

        finishedDrawable = new TextureRegionDrawable(Assets.instance._public.daily_current);
        unfinishDrawable = new TextureRegionDrawable(Assets.instance._public.daily_passby);
        level_panels = new Image[5];
        normalStyle = new Label.LabelStyle();
        normalStyle.font = Assets.instance.font_beige_48;
        currentStyle = new Label.LabelStyle();
        currentStyle.font = Assets.instance.font_golden_48;
        levelLabels = new Label[5];

        finished_num = 0;
        for(int i=0;i<level_panels.length;i++){
            // Example: for level 12, level%5 is 2, so i runs over levels 10 to 14 and slot 2 is
            // the current one.
            if(Data.instance.getStarNum(level-level%5+i)>=1){
                level_panels[i] = new Image(finishedDrawable);
                finished_num++;
            }else {
                level_panels[i] = new Image(unfinishDrawable);
            }
            level_panels[i].setOrigin(level_panels[i].getWidth()/2,level_panels[i].getHeight()/2);
            // (getWidth()-480)/2 is the left edge of a 480-wide span centred in the group. Slots
            // start 78 units in from that edge, are spaced by their own width plus 2, and are
            // centred vertically.
            level_panels[i].setPosition((getWidth()-480)/2+78+i*(level_panels[i].getWidth()+2) , getHeight()/2-level_panels[i].getHeight()/2);
            addActor(level_panels[i]);

            if(level%5==i){
                currentImage = new Image(Assets.instance._public.daily_checked);
                currentImage.setPosition(level_panels[i].getX(),level_panels[i].getY());
                currentImage.setOrigin(currentImage.getWidth()/2,currentImage.getHeight()/2);
                addActor(currentImage);
                // Reduces the level modulo SelectLevelScreen.LEVEL_NUM, steps back to the block's
                // first slot and adds i+1 to give 1-based numbers; for level 12 with a LEVEL_NUM
                // above 14, the slots read 11 to 15.
                levelLabels[i] = new Label(""+(level%SelectLevelScreen.LEVEL_NUM-level%5+i+1),currentStyle);
            }else {
                levelLabels[i] = new Label(""+(level%SelectLevelScreen.LEVEL_NUM-level%5+i+1),normalStyle);
            }
            levelLabels[i].setFontScale(0.5f);
            levelLabels[i].setAlignment(Align.center);
            levelLabels[i].setPosition(level_panels[i].getX()+level_panels[i].getWidth()/2-levelLabels[i].getWidth()/2 , level_panels[i].getY()+level_panels[i].getHeight()/2-levelLabels[i].getHeight()/2+2);
            addActor(levelLabels[i]);
        }

        Label.LabelStyle chapterStyle = new Label.LabelStyle();
        chapterStyle.font = Assets.instance.font_golden_36;
        chapterLabel = new Label(Data.instance.getChapterName(level).toUpperCase(Locale.ENGLISH)+"-"+Data.instance.getLevelNum(level),chapterStyle);
        chapterLabel.setFontScale(0.5f);
        chapterLabel.setAlignment(Align.bottom);
        chapterLabel.setPosition(getWidth()/2-chapterLabel.getWidth()/2,level_panels[0].getTop()-3);
        addActor(chapterLabel);


        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.instance.font_beige_32;
        textLabel = new Label("Complete 5 levels to gain a hint.",textStyle);
        textLabel.setFontScale(0.5f);
        textLabel.setAlignment(Align.topLeft);
        textLabel.setPosition(level_panels[0].getX()+3,level_panels[0].getY()-textLabel.getHeight()+3);
        addActor(textLabel);

        Group boxGroup = new Group();
        boxGroup.setPosition(level_panels[4].getRight()+15,level_panels[4].getY()+4);
        boxGroup.setScale(0.78f);
        addActor(boxGroup);
        boxSpine = new ShowSpineActor(gameScreen.getGame().polygonBatch, Assets.instance._publicSpine.boxData);
        boxGroup.addActor(boxSpine);
        // The box starts on animation "4" if the block is already complete when the banner is
        // built, and on "1" otherwise.
        if(finished_num>=5){
            boxSpine.show("4",false);
        }else {
            boxSpine.show("1",false);
        }

        Group hintGroup = new Group();
        hintGroup.setPosition(boxGroup.getX()+1,boxGroup.getY()-27);
        hintGroup.setScale(0.45f);
        addActor(hintGroup);
        hintImage = new Image(Assets.instance.game.hint_image[0]);
        hintImage.setPosition(boxGroup.getX()+2 , boxGroup.getY() - hintImage.getHeight()-3);
        addActor(hintImage);

        setVisible(false);
    }

    /**
     * Raises the banner above its siblings and settles the count before animating. Data gets the
     * hint immediately, while gainHint(true) waits until the box animation finishes.
     */
    public void show(){
        toFront();
        // This is an identity check against the shared drawable: a slot that still shows
        // unfinishDrawable means the current level had no star when the banner was built.
        if(level_panels[level%5].getDrawable()==unfinishDrawable){
            finished_num ++;
            if(finished_num>=5){
                Data.instance.addHint();
            }
        }
        // Jumps instantly to just below the bottom edge (y = -height), centred in a 480-wide area,
        // becomes visible, then slides up to y = 80 over 0.3 seconds before the runnable runs.
        addAction(Actions.sequence(
                Actions.moveTo(240-getWidth()/2,-getHeight()),
                Actions.visible(true),
                Actions.moveTo(240-getWidth()/2,80,0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Still true here when it was true in show(), because the drawable is only
                        // swapped later in this sequence, about 1 second after the slide ends.
                        if(level_panels[level%5].getDrawable()==unfinishDrawable){
                            currentImage.addAction(Actions.sequence(
                                   Actions.delay(0.8f),
                                    Actions.scaleTo(1.2f,1.2f,0.2f),
                                    Actions.scaleTo(1,1,0.2f)
                            ));
                            level_panels[level%5].addAction(Actions.sequence(
                                   Actions.delay(0.8f),
                                    Actions.scaleTo(1.2f,1.2f,0.2f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The swap happens at the peak of the 1.2 pulse, so
                                            // the slot changes look while it is enlarged.
                                            level_panels[level%5].setDrawable(finishedDrawable);
                                        }
                                    }),
                                    Actions.scaleTo(1,1,0.2f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads finished_num after show() has already raised
                                            // it. At five, the box plays "3", and gainHint(true)
                                            // waits for that animation to complete.
                                            if(finished_num>=5){
                                                boxSpine.show("3",false);
                                                boxSpine.complete(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gameScreen.gainHint(true);
                                                    }
                                                });
                                            }else {
                                                gameScreen.gainHint(false);
                                            }
                                        }
                                    })
                            ));
                        }else {
                            // The current level already had a star, so no slot changes and
                            // gainHint(false) follows the slide-in directly.
                            gameScreen.gainHint(false);
                        }
                    }
                }))
        );
    }
}
