/*
 * Builds the end-of-level victory pop-up: one star row per condition string, two time boards for
 * this run and the level's best, and quit, replay and continue buttons. init sizes its arrays from
 * the conditions, and settlement must then be called with the star count and finish time.
 * settlement greys the unearned rows, records the stars and time in Data.instance, and fills both
 * time labels. Replay and quit call back into GameScreen, continue loads the next level on the
 * game's gameScreen, and closing calls the screen's exit.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class VictoryGroup extends ScrollBoardPopGroup {
    GameScreen screen;
    Image[] middle_stars;
    Label[] conditionLabels;
    /**
     * These are the styles for lit and greyed rows; settlement switches a row's label style and
     * star drawable between them.
     */
    Label.LabelStyle conditionStyle;
    Label.LabelStyle grayConditionStyle;
    TextureRegionDrawable starDrawable;
    TextureRegionDrawable grayStarDrawable;
    Image time_board1;
    Image time_board2;
    Label bestTimeTextLabel;
    Label bestTimeNumLabel;
    Label recordTimeTextLabel;
    Label recordTimeNumLabel;
    Image icon_new;
    ImageButton replayButton;
    ImageButton quitButton;
    ImageButton continueButton;
    String[] conditionStrings;

    public VictoryGroup(GameScreen screen, String[] conditionStrings) {
        this.screen = screen;
        // conditionStrings must be set before init, because init reads its length to build the
        // rows.
        this.conditionStrings = conditionStrings;
        init("CONGRATULATIONS");
    }

    protected void init(String titleText) {
        super.init(titleText);
        // The two star drawables are created once and shared by all rows, and settlement swaps
        // between them.
        starDrawable = new TextureRegionDrawable(Assets.instance.game.middle_star);
        grayStarDrawable = new TextureRegionDrawable(Assets.instance.game.middle_star_gray);
        conditionStyle = new Label.LabelStyle();
        conditionStyle.font = Assets.instance.font_orange_36;
        grayConditionStyle = new Label.LabelStyle();
        grayConditionStyle.font = Assets.instance.font_grey_48;
        grayConditionStyle.fontColor = Color.valueOf("cccccc");

        // Rows match conditionStrings one to one, so an empty array produces no rows.
        middle_stars = new Image[conditionStrings.length];
        conditionLabels = new Label[conditionStrings.length];
        for (int i = 0; i < middle_stars.length; i++) {
            middle_stars[i] = new Image(starDrawable);
            // Stars sit at x = 80 and stack downward from 165 below the top, with each row one
            // star height plus 5 lower than the one before.
            middle_stars[i].setPosition(80,
                    getHeight() - 165 - middle_stars[i].getHeight()
                            - i * (middle_stars[i].getHeight() + 5));
            addActor(middle_stars[i]);
            // Conditions are listed in reverse order of the given array
            conditionLabels[i] = new Label(conditionStrings[middle_stars.length - i - 1], conditionStyle);
            conditionLabels[i].setFontScale(0.5f);
            conditionLabels[i].setAlignment(Align.left);
            // Each condition label starts 10 to the right of its star and is centred vertically on
            // it.
            conditionLabels[i].setPosition(middle_stars[i].getRight() + 10,
                    middle_stars[i].getY() + middle_stars[i].getHeight() / 2 - conditionLabels[i].getHeight() / 2);
            addActor(conditionLabels[i]);
        }

        time_board1 = new Image(Assets.instance.game.time_board);
        // The record board sits at y = 215 and the best-time board 15 below it. The labels on each
        // board are centred vertically with a +2 nudge.
        time_board1.setPosition(getWidth() / 2 - time_board1.getWidth() / 2, 215);
        addActor(time_board1);
        time_board2 = new Image(Assets.instance.game.time_board);
        time_board2.setPosition(getWidth() / 2 - time_board2.getWidth() / 2,
                time_board1.getY() - 15 - time_board2.getHeight());
        addActor(time_board2);


        Label.LabelStyle timeTextStyle = new Label.LabelStyle();
        timeTextStyle.font = Assets.instance.font_golden_36;
        bestTimeTextLabel = new Label("BEST TIME", timeTextStyle);
        bestTimeTextLabel.setFontScale(0.5f);
        bestTimeTextLabel.setAlignment(Align.left);
        bestTimeTextLabel.setPosition(time_board2.getX() + 10,
                time_board2.getY() + time_board2.getHeight() / 2 - bestTimeTextLabel.getHeight() / 2 + 2);
        addActor(bestTimeTextLabel);

        Label.LabelStyle timeNumStyle = new Label.LabelStyle();
        timeNumStyle.font = Assets.instance.font_beige_36;
        // The 00:00 placeholder gives the label a size for right alignment; settlement writes the
        // real value.
        bestTimeNumLabel = new Label("00:00", timeNumStyle);
        bestTimeNumLabel.setFontScale(0.5f);
        bestTimeNumLabel.setAlignment(Align.right);
        bestTimeNumLabel.setPosition(time_board2.getRight() - bestTimeNumLabel.getWidth() - 10,
                bestTimeTextLabel.getY());
        addActor(bestTimeNumLabel);

        recordTimeTextLabel = new Label("TIME RECORD", timeTextStyle);
        recordTimeTextLabel.setFontScale(0.5f);
        recordTimeTextLabel.setAlignment(Align.left);
        recordTimeTextLabel.setPosition(bestTimeTextLabel.getX(),
                time_board1.getY() + time_board1.getHeight() / 2 - recordTimeTextLabel.getHeight() / 2 + 2);
        addActor(recordTimeTextLabel);

        recordTimeNumLabel = new Label("00:00", timeNumStyle);
        recordTimeNumLabel.setFontScale(0.5f);
        recordTimeNumLabel.setAlignment(Align.right);
        recordTimeNumLabel.setPosition(time_board1.getRight() - recordTimeNumLabel.getWidth() - 10,
                recordTimeTextLabel.getY());
        addActor(recordTimeNumLabel);

        icon_new = new Image(Assets.instance.game.icon_new);
        // The new-record icon is centred vertically on the best-time board, 115 in from its left
        // edge.
        icon_new.setPosition(time_board2.getX() + 115,
                time_board2.getTop()
                - time_board2.getHeight() / 2 - icon_new.getHeight() / 2 + 2);
        addActor(icon_new);

        ImageButton.ImageButtonStyle replayButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch replayButtonDrawable = new NinePatch(Assets.instance
                ._public.button_orange, 12, 12, 0, 0);
        // A middle width of 56 plus the two 12-unit ends gives an 80-wide background.
        replayButtonDrawable.setMiddleWidth(56);
        replayButtonStyle.up = new NinePatchDrawable(replayButtonDrawable);
        replayButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_retry);
        NinePatch replayButtonDrawable_down = new NinePatch(Assets.instance
                ._public.button_orange_down, 12, 12, 0, 0);
        replayButtonDrawable_down.setMiddleWidth(56);
        replayButtonStyle.down = new NinePatchDrawable(replayButtonDrawable_down);
        // Pressed icon is drawn semi-transparent
        replayButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_retry) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        replayButton = new ImageButton(replayButtonStyle);
        // Replay is centred at y = 60, and quit and continue sit 95 to its left and right on the
        // same line.
        replayButton.setPosition(getWidth() / 2 - replayButton.getWidth() / 2, 60);
        addActor(replayButton);
        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.replay();
            }
        });

        ImageButton.ImageButtonStyle quitButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch quitButtonDrawable = new NinePatch(Assets.instance
                ._public.button_cyan, 12, 12, 0, 0);
        quitButtonDrawable.setMiddleWidth(56);
        quitButtonStyle.up = new NinePatchDrawable(quitButtonDrawable);
        quitButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_back);
        NinePatch quitButtonDrawable_down = new NinePatch(Assets.instance
                ._public.button_cyan_down, 12, 12, 0, 0);
        quitButtonDrawable_down.setMiddleWidth(56);
        quitButtonStyle.down = new NinePatchDrawable(quitButtonDrawable_down);
        // The pressed icon is faded in the same way as the replay button's icon.
        quitButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_back) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        quitButton = new ImageButton(quitButtonStyle);
        quitButton.setPosition(getWidth() / 2 - 95 - quitButton.getWidth() / 2, replayButton.getY());
        addActor(quitButton);
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.quit();
            }
        });

        ImageButton.ImageButtonStyle continueButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch continueButtonDrawable = new NinePatch(Assets.instance
                ._public.button_orange, 12, 12, 0, 0);
        continueButtonDrawable.setMiddleWidth(56);
        continueButtonStyle.up = new NinePatchDrawable(continueButtonDrawable);
        continueButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_next);
        NinePatch continueButtonDrawable_down = new NinePatch(Assets.instance
                ._public.button_orange_down, 12, 12, 0, 0);
        continueButtonDrawable_down.setMiddleWidth(56);
        continueButtonStyle.down = new NinePatchDrawable(continueButtonDrawable_down);
        continueButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_next) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        continueButton = new ImageButton(continueButtonStyle);
        continueButton.setPosition(getWidth() / 2 + 95 - continueButton.getWidth() / 2, replayButton.getY());
        addActor(continueButton);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Continue does not call the current screen. It sets the next level from
                // Data.instance on the game's gameScreen and switches to it with the SWITCH_1
                // transition.
                MyGame game = screen.getGame();
                game.gameScreen.setLevel(Data.instance.getNextLevel());
                game.setScreen(game.gameScreen, MyGame.SWITCH_1);
            }
        });
    }

    public void settlement(int starCount, float time) {
        // Rows at index starCount or above are greyed. With three rows and starCount 2, only row 2
        // is greyed, and that row shows conditionStrings[0]. A starCount of 0 greys every row, and
        // a count at or above the row count greys none.
        for (int i = 0; i < middle_stars.length; i++) {
            if (i >= starCount) {
                middle_stars[i].setDrawable(grayStarDrawable);
                conditionLabels[i].setStyle(grayConditionStyle);
                // The grey font is 48 and the lit one is 36, so scaling by 0.375 instead of 0.5
                // keeps both at 18.
                conditionLabels[i].setFontScale(0.375f);
            }
        }
        Data.instance.setStarNum(screen.getLevel(),starCount);
        // setBestTime returns the level's best time after this run is recorded. The new icon shows
        // only when that best exactly equals this run's time.
        float bestTime = Data.instance.setBestTime(screen.getLevel(), time);
        icon_new.setVisible(bestTime == time);
        // Times use the same mm:ss formatting as the statistics panel. Minutes are the remainder
        // under an hour divided by 60 and seconds are the remainder under 60, so 95.4 shows 01:35.
        bestTimeNumLabel.setText(String.format("%02d", (int) (bestTime % 3600 / 60)) + ":" + String.format("%02d", (int) (bestTime % 60)));
        recordTimeNumLabel.setText(String.format("%02d", (int) (time % 3600 / 60)) + ":" + String.format("%02d", (int) (time % 60)));
    }

    @Override
    public void closeCallBack() {
        // Closing this pop-up calls the screen's exit rather than just removing the group.
        screen.exit();
    }
}
