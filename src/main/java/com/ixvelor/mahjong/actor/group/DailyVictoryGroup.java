/*
 * Builds the end-of-level panel for a daily challenge: a looping crown animation, two stacked time
 * boards with label pairs, a "new" badge, and replay and back buttons placed on the board set up
 * by the parent init. The constructor runs init once. settlement is then called with the run's
 * time in seconds; it marks the day complete, stores the best time and fills both time labels.
 * Replay hands control to GameScreen.replay, and back goes through closeCallBack.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class DailyVictoryGroup extends ScrollBoardPopGroup{
    GameScreen screen;
    ShowSpineActor crownSpine;
    Image time_board1;
    Image time_board2;
    Label bestTimeTextLabel;
    Label bestTimeNumLabel;

    Label recordTimeTextLabel;
    Label recordTimeNumLabel;

    ImageButton replayButton;
    ImageButton quitButton;

    Image icon_new;

    public DailyVictoryGroup (GameScreen screen){
        super();
        this.screen = screen;
        init("COMPLETED!");
    }

    @Override
    protected void init(String title) {
        // This runs before any child is placed because every position below reads getWidth and
        // getHeight, so the layout follows whatever size the parent init leaves.
        super.init(title);
        crownSpine = new ShowSpineActor(screen.getGame().polygonBatch,Assets.instance.gameSpine.victoryCrownData);
        crownSpine.setPosition(getWidth()/2,getHeight()-180);
        addActor(crownSpine);
        crownSpine.show("animation",true);

        time_board1 = new Image(Assets.instance.game.time_board);
        time_board1.setPosition(getWidth()/2-time_board1.getWidth()/2,215);
        addActor(time_board1);
        time_board2 = new Image(Assets.instance.game.time_board);
        // The second board sits 15 px below the first: its y is the first board's y (215) minus 15
        // minus its own height. So the lower board holds BEST TIME and the upper one holds TIME
        // RECORD.
        time_board2.setPosition(getWidth()/2-time_board2.getWidth()/2,time_board1.getY() - 15 - time_board2.getHeight());
        addActor(time_board2);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.instance.font_golden_36;
        bestTimeTextLabel = new Label("BEST TIME",textStyle);
        bestTimeTextLabel.setFontScale(0.5f);
        bestTimeTextLabel.setAlignment(Align.left);
        // Centres the text vertically on the lower board (board centre minus half the label
        // height), then lifts it 2 px. The number label reuses this y so both sit on one line.
        bestTimeTextLabel.setPosition(time_board2.getX()+10,time_board2.getY()+time_board2.getHeight()/2-bestTimeTextLabel.getHeight()/2+2);
        addActor(bestTimeTextLabel);
        Label.LabelStyle numStyle= new Label.LabelStyle();
        numStyle.font = Assets.instance.font_beige_36;
        bestTimeNumLabel = new Label("00:00",numStyle);
        bestTimeNumLabel.setFontScale(0.5f);
        bestTimeNumLabel.setAlignment(Align.right);
        // The x is computed from the width of the initial "00:00" text, 10 px in from the board's
        // right edge. Right alignment keeps later text flush to that edge.
        bestTimeNumLabel.setPosition(time_board2.getRight()-bestTimeNumLabel.getWidth()-10,bestTimeTextLabel.getY());
        addActor(bestTimeNumLabel);

        recordTimeTextLabel = new Label("TIME RECORD",textStyle);
        recordTimeTextLabel.setFontScale(0.5f);
        recordTimeTextLabel.setAlignment(Align.left);
        recordTimeTextLabel.setPosition(bestTimeTextLabel.getX(),time_board1.getY()+time_board1.getHeight()/2-recordTimeTextLabel.getHeight()/2+2);
        addActor(recordTimeTextLabel);
        recordTimeNumLabel = new Label("00:00",numStyle);
        recordTimeNumLabel.setFontScale(0.5f);
        recordTimeNumLabel.setAlignment(Align.right);
        recordTimeNumLabel.setPosition(time_board1.getRight()-recordTimeNumLabel.getWidth()-10,recordTimeTextLabel.getY());
        addActor(recordTimeNumLabel);

        icon_new = new Image(Assets.instance.game.icon_new);
        // getTop minus half the height is the board's vertical centre, so the badge is centred on
        // the BEST TIME board, 115 px from its left edge.
        icon_new.setPosition(time_board2.getX()+115,time_board2.getTop()-time_board2.getHeight()/2-icon_new.getHeight()/2+2);
        addActor(icon_new);


        ImageButton.ImageButtonStyle replayButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch roundButtonPatch = new NinePatch(Assets.instance._public.button_orange,12,12,0,0);
        // With fixed 12 px left and right edges and no top or bottom split, a 102 px middle makes
        // each patch 126 px wide. The up and down states match, so pressing does not resize the
        // button.
        roundButtonPatch.setMiddleWidth(102);
        replayButtonStyle.up = new NinePatchDrawable(roundButtonPatch);
        replayButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_retry);
        NinePatch roundButtonPatchDown = new NinePatch(Assets.instance._public.button_orange_down,12,12,0,0);
        roundButtonPatchDown.setMiddleWidth(102);
        replayButtonStyle.down = new NinePatchDrawable(roundButtonPatchDown);
        // pressed icon is drawn semi-transparent
        replayButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_retry){
            @Override
            public void draw (Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        replayButton = new ImageButton(replayButtonStyle);
        // Replay is centred 75 px right of the middle and back 75 px left, both at y 60, so their
        // centres are 150 px apart.
        replayButton.setPosition(getWidth()/2+75-replayButton.getWidth()/2,60);
        addActor(replayButton);
        replayButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.replay();
            }
        });

        ImageButton.ImageButtonStyle quitButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch squareButtonPatch = new NinePatch(Assets.instance._public.button_cyan,12,12,0,0);
        squareButtonPatch.setMiddleWidth(102);
        quitButtonStyle.up = new NinePatchDrawable(squareButtonPatch);
        quitButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_back);
        NinePatch squareButtonPatchDown = new NinePatch(Assets.instance._public.button_cyan_down,12,12,0,0);
        squareButtonPatchDown.setMiddleWidth(102);
        quitButtonStyle.down = new NinePatchDrawable(squareButtonPatchDown);
        quitButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_back){
            @Override
            public void draw (Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        quitButton = new ImageButton(quitButtonStyle);
        quitButton.setPosition(getWidth()/2-75-quitButton.getWidth()/2,replayButton.getY());
        addActor(quitButton);
        quitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeCallBack();
            }
        });
    }


    /**
     * getLevel must have at least eight digits, or substring throws before anything is saved. For
     * level 12345678 the parts are 1234, 56 and 78, and a part such as "05" parses to 5.
     */
    public void settlement(float time){
        // the daily level number encodes the date as yyyyMMdd
        String s = String.valueOf(screen.getLevel());
        int year = Integer.valueOf(s.substring(0,4));
        int month = Integer.valueOf(s.substring(4,6));
        int day= Integer.valueOf(s.substring(6,8));
        Data.instance.dailyComplete(year,month,day);

        // The value setBestTime returns is shown as the best time. The badge shows only when that
        // value equals this run's time exactly, compared as floats.
        float now_bestTime = Data.instance.setBestTime(screen.getLevel(),time);
        icon_new.setVisible(now_bestTime == time);
        // Minutes are (t % 3600) / 60 and seconds are t % 60, both truncated, so 125.7 s shows
        // "02:05". Hours are dropped, so 3725 s also shows "02:05".
        bestTimeNumLabel.setText(String.format("%02d", (int) ((now_bestTime % 3600) / 60)) + ":" + String.format("%02d", ((int) (now_bestTime % 60))));
        recordTimeNumLabel.setText(String.format("%02d", (int) ((time % 3600) / 60)) + ":" + String.format("%02d", ((int) (time % 60))));
    }

    @Override
    public void closeCallBack() {
        MyGame game = screen.getGame();
        game.setScreen(game.gameScreen, MyGame.SWITCH_1);
    }
}
