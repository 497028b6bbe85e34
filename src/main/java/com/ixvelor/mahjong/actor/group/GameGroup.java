/*
 * Builds the in-game menu popup. On top of the board that the base init lays out, it stacks six
 * buttons in a centred column, and each button is wired to a GameScreen or MyGame call. Every
 * button is styled from a horizontally stretched nine-patch. Each button is placed relative to the
 * one built before it, so construction order is also the top-to-bottom order on screen: NEW GAME,
 * LEVELS, HOW TO PLAY, STATISTICS, RESTART, FREE HINT. Closing the popup hands control back to the
 * screen with a call to resume play.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class GameGroup extends NormalBoardPopGroup {
    /**
     * Screen that owns this popup; the button listeners and the close hook read this field when
     * the event fires, not when they are built.
     */
    GameScreen screen;

    /**
     * Holds the NEW GAME button, the only one drawn in the cyan style.
     */
    TextButton resumeButton;
    /**
     * Built last, so this button sits at the bottom of the column even though it is declared here.
     */
    TextButton freeHintButton;
    TextButton levelsButton;
    TextButton howButton;
    TextButton statisticsButton;
    TextButton retryButton;

    public GameGroup(GameScreen screen) {
        this.screen = screen;
        init("MENU", Assets.instance._public.big_board, 615);
    }

    @Override
    protected void init(String title, TextureRegion normal, float extraHeight) {
        // Must run first, because every button position below is computed from the getWidth() and
        // getHeight() that this group has after the base init returns.
        super.init(title, normal, extraHeight);

        //开始按钮
        TextButton.TextButtonStyle resumeStyle = new TextButton.TextButtonStyle();
        // The 12-unit left and right edges stay fixed and only the middle stretches, with no top
        // or bottom border; a middle of 249 makes getTotalWidth() 12 + 249 + 12 = 273, and the
        // button width is set from that.
        NinePatch resumeNormal_patch = new NinePatch(Assets.instance._public.button_cyan, 12, 12, 0, 0);
        resumeNormal_patch.setMiddleWidth(249);
        resumeStyle.up = new NinePatchDrawable(resumeNormal_patch);
        resumeStyle.font = Assets.instance.font_button_cyan;
        NinePatch resumeDown_patch = new NinePatch(Assets.instance._public.button_cyan_down, 12, 12, 0, 0);
        resumeDown_patch.setMiddleWidth(249);
        resumeStyle.down = new NinePatchDrawable(resumeDown_patch);
        resumeStyle.fontColor = Assets.instance.font_button_cyan.getColor();
        // Copies the font colour before multiplying, so the shared font's own colour is left
        // untouched; only alpha changes, scaled by 0.7, so pressed text shows at 70% of its normal
        // opacity.
        resumeStyle.downFontColor = new Color(Assets.instance.font_button_cyan.getColor()).mul(1, 1, 1, 0.7f);
        resumeButton = new TextButton("NEW GAME", resumeStyle);
        // The label is drawn at half the font's size.
        resumeButton.getLabel().setFontScale(0.5f);
        resumeButton.setWidth(resumeNormal_patch.getTotalWidth());
        // Centred horizontally, with its top edge 85 units below the top of the group; every later
        // button chains downward from this y.
        resumeButton.setPosition(getWidth() / 2 - resumeButton.getWidth() / 2, getHeight() - 85 - resumeButton.getHeight());
        addActor(resumeButton);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyGame game = screen.getGame();
                // Sets the level returned by Data on the shared gameScreen before switching, so
                // that screen already holds the new level when it is shown.
                game.gameScreen.setLevel(Data.instance.getNextLevel());
                game.setScreen(game.gameScreen, MyGame.SWITCH_1);
            }
        });

        //选关按钮
        TextButton.TextButtonStyle levelsStyle = new TextButton.TextButtonStyle();
        NinePatch levelsNormal_patch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        levelsNormal_patch.setMiddleWidth(249);
        levelsStyle.up = new NinePatchDrawable(levelsNormal_patch);
        levelsStyle.font = Assets.instance.font_button_orange;
        NinePatch levelsDown_patch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        levelsDown_patch.setMiddleWidth(249);
        levelsStyle.down = new NinePatchDrawable(levelsDown_patch);
        levelsStyle.fontColor = Assets.instance.font_button_orange.getColor();
        levelsStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
        levelsButton = new TextButton("LEVELS", levelsStyle);
        levelsButton.getLabel().setFontScale(0.5f);
        levelsButton.setWidth(levelsNormal_patch.getTotalWidth());
        // The top edge sits 7 units below the NEW GAME bottom edge. Each later button repeats this
        // 7-unit gap against the one above, so reordering the blocks means changing which button's
        // getY() each position reads.
        levelsButton.setPosition(getWidth() / 2 - levelsButton.getWidth() / 2, resumeButton.getY() - 7 - levelsButton.getHeight());
        addActor(levelsButton);
        levelsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyGame game = screen.getGame();
                // Switches to game.selectScreen with the same SWITCH_1 transition as NEW GAME and
                // leaves the level unchanged.
                game.setScreen(game.selectScreen, MyGame.SWITCH_1);
            }
        });

        //玩法说明
        TextButton.TextButtonStyle howStyle = new TextButton.TextButtonStyle();
        // Each orange button builds its own style and nine-patches from the same regions, so
        // restyling one button does not change the others.
        NinePatch howNormal_patch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        howNormal_patch.setMiddleWidth(249);
        howStyle.up = new NinePatchDrawable(howNormal_patch);
        howStyle.font = Assets.instance.font_button_orange;
        NinePatch howDown_patch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        howDown_patch.setMiddleWidth(249);
        howStyle.down = new NinePatchDrawable(howDown_patch);
        howStyle.fontColor = Assets.instance.font_button_orange.getColor();
        howStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
        howButton = new TextButton("HOW TO PLAY", howStyle);
        howButton.getLabel().setFontScale(0.5f);
        howButton.setWidth(howNormal_patch.getTotalWidth());
        howButton.setPosition(getWidth() / 2 - howButton.getWidth() / 2, levelsButton.getY() - 7 - howButton.getHeight());
        addActor(howButton);
        howButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener only delegates to the screen; it does not close this popup itself.
                screen.showHtp();
            }
        });

        //游戏统计按钮
        TextButton.TextButtonStyle statisticsStyle = new TextButton.TextButtonStyle();
        NinePatch statisticsNormal_patch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        statisticsNormal_patch.setMiddleWidth(249);
        statisticsStyle.up = new NinePatchDrawable(statisticsNormal_patch);
        statisticsStyle.font = Assets.instance.font_button_orange;
        NinePatch statisticsDown_patch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        statisticsDown_patch.setMiddleWidth(249);
        statisticsStyle.down = new NinePatchDrawable(statisticsDown_patch);
        statisticsStyle.fontColor = Assets.instance.font_button_orange.getColor();
        statisticsStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
        statisticsButton = new TextButton("STATISTICS", statisticsStyle);
        statisticsButton.getLabel().setFontScale(0.5f);
        statisticsButton.setWidth(statisticsNormal_patch.getTotalWidth());
        statisticsButton.setPosition(getWidth() / 2 - statisticsButton.getWidth() / 2, howButton.getY() - 7 - statisticsButton.getHeight());
        addActor(statisticsButton);
        statisticsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showStatistics();
            }
        });

        //重玩按钮
        TextButton.TextButtonStyle retryStyle = new TextButton.TextButtonStyle();
        NinePatch retryNormal_patch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        retryNormal_patch.setMiddleWidth(249);
        retryStyle.up = new NinePatchDrawable(retryNormal_patch);
        retryStyle.font = Assets.instance.font_button_orange;
        NinePatch retryDown_patch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        retryDown_patch.setMiddleWidth(249);
        retryStyle.down = new NinePatchDrawable(retryDown_patch);
        retryStyle.fontColor = Assets.instance.font_button_orange.getColor();
        retryStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
        retryButton = new TextButton("RESTART", retryStyle);
        retryButton.getLabel().setFontScale(0.5f);
        retryButton.setWidth(retryNormal_patch.getTotalWidth());
        retryButton.setPosition(getWidth() / 2 - retryButton.getWidth() / 2, statisticsButton.getY() - 7 - retryButton.getHeight());
        addActor(retryButton);
        retryButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.replay();
            }
        });

        //FREE HINTS
        TextButton.TextButtonStyle freeHintStyle = new TextButton.TextButtonStyle();
        NinePatch freeHintNormal_patch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        freeHintNormal_patch.setMiddleWidth(249);
        freeHintStyle.up = new NinePatchDrawable(freeHintNormal_patch);
        freeHintStyle.font = Assets.instance.font_button_orange;
        NinePatch freeHintDown_patch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        freeHintDown_patch.setMiddleWidth(249);
        freeHintStyle.down = new NinePatchDrawable(freeHintDown_patch);
        freeHintStyle.fontColor = Assets.instance.font_button_orange.getColor();
        freeHintStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
        freeHintButton = new TextButton("FREE HINT", freeHintStyle);
        freeHintButton.getLabel().setFontScale(0.5f);
        freeHintButton.setWidth(freeHintNormal_patch.getTotalWidth());
        // Last link in the chain: its top edge is 7 units below the RESTART bottom edge.
        freeHintButton.setPosition(getWidth() / 2 - freeHintButton.getWidth() / 2, retryButton.getY() - 7 - freeHintButton.getHeight());
        addActor(freeHintButton);
        freeHintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showFreeHint();
            }
        });
    }

    /**
     * Overrides the base close hook. It asks the screen to close the group with the false flag,
     * then calls gameContinue(), in that order.
     */
    @Override
    public void closeCallBack() {
        screen.closeGroup(false);
        screen.gameContinue();
    }
}
