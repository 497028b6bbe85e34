/*
 * Builds a statistics pop-up for the game screen: six grey bars, each holding a left-aligned stat
 * name and a right-aligned value, followed by RESET and OK buttons. The constructor runs init,
 * which lays out the rows, fills them through updateText from the Data.instance counters, and then
 * adds the buttons. RESET hands control to the screen's showReset, while OK goes through
 * closeCallBack to close this group via the screen. updateText can be called again to refresh the
 * values, but it needs init to have created the labels first.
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
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class StatisticsGroup extends NormalBoardPopGroup {
    GameScreen screen;
    TextButton resetButton;
    TextButton okButton;
    /**
     * One bar per statistic row. Its length of 6 also sizes both label arrays, so index i is the
     * same row in all three arrays.
     */
    Image[] gray_bar;
    Label[] nameLabels;
    Label[] valueLabels;

    public StatisticsGroup(GameScreen screen) {
        this.screen = screen;
        init("STATISTICS", Assets.instance._public.big_board);
    }

    protected void init(String titleText, TextureRegion background) {
        // The row and button positions below use getWidth() and getHeight(), so they rely on the
        // board size set up by the parent's init.
        super.init(titleText, background);
        gray_bar = new Image[6];
        Label.LabelStyle nameLableStyle = new Label.LabelStyle();
        nameLableStyle.font = Assets.instance.font_beige_36;
        nameLabels = new Label[gray_bar.length];
        Label.LabelStyle valueLabelStyle = new Label.LabelStyle();
        valueLabelStyle.font = Assets.instance.font_golden_36;
        valueLabels = new Label[gray_bar.length];
        for (int i = 0; i < gray_bar.length; i++) {
            gray_bar[i] = new Image(Assets.instance.game.gray_bar);
            // Bars are centred horizontally and stacked downward. Row i sits 145 below the top,
            // minus i steps of bar height plus a 25 gap, so row 0 is the top row.
            gray_bar[i].setPosition(getWidth() / 2 - gray_bar[i].getWidth() / 2,
                    getHeight() - 145 - i * (gray_bar[i].getHeight() + 25));
            addActor(gray_bar[i]);
            // The placeholder text gives the label a measured height so it can be centred on its
            // bar here; the real names are set after the loop.
            nameLabels[i] = new Label("1", nameLableStyle);
            nameLabels[i].setFontScale(0.5f);
            nameLabels[i].setAlignment(Align.left);
            nameLabels[i].setPosition(gray_bar[i].getX(), gray_bar[i].getY() + gray_bar[i].getHeight() / 2 - nameLabels[i].getHeight() / 2 + 2);
            addActor(nameLabels[i]);
            valueLabels[i] = new Label("1", valueLabelStyle);
            valueLabels[i].setFontScale(0.5f);
            valueLabels[i].setAlignment(Align.right);
            // The value label's right edge stays 2 units inside the bar's right edge, and right
            // alignment keeps the number flush against that edge.
            valueLabels[i].setPosition(gray_bar[i].getRight() - valueLabels[i].getWidth() - 2, nameLabels[i].getY());
            addActor(valueLabels[i]);
        }
        nameLabels[0].setText("GAMES PLAYED");
        nameLabels[1].setText("GAMES WON");
        nameLabels[2].setText("WINNING STREAK");
        nameLabels[3].setText("WIN RATE");
        nameLabels[4].setText("3 STARS WON");
        nameLabels[5].setText("BEST TIME");
        // Values can be filled only now that every value label exists.
        updateText();


        TextButton.TextButtonStyle resetButtonStyle = new TextButton.TextButtonStyle();
        // The nine-patch keeps 12 units at each side unstretched. With a 102 middle the total is
        // 12 + 102 + 12 = 126, which becomes the button width below.
        NinePatch resetButton_up = new NinePatch(Assets.instance._public.button_cyan
                , 12, 12, 0, 0);
        resetButton_up.setMiddleWidth(102);
        resetButtonStyle.up = new NinePatchDrawable(resetButton_up);
        resetButtonStyle.font = Assets.instance.font_button_cyan;
        NinePatch resetButton_down = new NinePatch(Assets.instance._public.button_cyan_down
                , 12, 12, 0, 0);
        resetButton_down.setMiddleWidth(102);
        resetButtonStyle.down = new NinePatchDrawable(resetButton_down);
        resetButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
        // Pressed text uses a copy of the font colour at 70% alpha, so the mul leaves the shared
        // font's own colour unchanged.
        resetButtonStyle.downFontColor = new Color(Assets.instance.font_button_cyan.getColor())
                .mul(1f, 1f, 1f, 0.7f);
        resetButton = new TextButton("RESET", resetButtonStyle);
        resetButton.getLabel().setFontScale(0.5f);
        resetButton.setWidth(resetButton_up.getTotalWidth());
        // RESET and OK are centred 80 units left and right of the board's centre, on the same y of
        // 58.
        resetButton.setPosition(getWidth() / 2 - 80 - resetButton.getWidth() / 2, 58);
        addActor(resetButton);
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showReset();
            }
        });

        TextButton.TextButtonStyle okButtonStyle = new TextButton.TextButtonStyle();
        NinePatch okButton_up = new NinePatch(Assets.instance._public.button_orange
                , 12, 12, 0, 0);
        okButton_up.setMiddleWidth(102);
        okButtonStyle.up = new NinePatchDrawable(okButton_up);
        okButtonStyle.font = Assets.instance.font_button_orange;
        NinePatch okButton_down = new NinePatch(Assets.instance._public.button_orange_down
                , 12, 12, 0, 0);
        okButton_down.setMiddleWidth(102);
        okButtonStyle.down = new NinePatchDrawable(okButton_down);
        okButtonStyle.fontColor = Assets.instance.font_button_orange.getColor();
        okButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor())
                .mul(1f, 1f, 1f, 0.7f);
        okButton = new TextButton("OK", okButtonStyle);
        okButton.getLabel().setFontScale(0.5f);
        okButton.setWidth(okButton_up.getTotalWidth());
        okButton.setPosition(getWidth() / 2 + 80 - okButton.getWidth() / 2, resetButton.getY());
        addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeCallBack();
            }
        });
    }

    public GameScreen getScreen() {
        return screen;
    }

    public void updateText() {
        valueLabels[0].setText(Data.instance.getStatPlayedNum() + "");
        valueLabels[1].setText(Data.instance.getStatWonNum() + "");
        valueLabels[2].setText(Data.instance.getStatBestStreakNum() + "");
        // Zero games played is handled separately, because the float division 0 * 100 / 0 would
        // give NaN. For example, 7 won of 9 played gives 77.78, which prints as 78%.
        if (Data.instance.getStatPlayedNum() != 0) {
            valueLabels[3].setText(String.format("%.0f", Data.instance.getStatWonNum() * 100.0f / Data.instance.getStatPlayedNum()) + "%");
        }
        else
        {
            valueLabels[3].setText("-%");
        }
        valueLabels[4].setText(Data.instance.getStatPerfectNum() + "");
        float bestTime = Data.instance.getStatBestTime();
        // A best time of zero means no record yet and shows -:-. Otherwise minutes come from the
        // remainder under an hour divided by 60, and seconds from the remainder under a minute,
        // both truncated and zero-padded. For example, 125.7 gives 02:05; whole hours are dropped,
        // so 3725 also gives 02:05.
        if (bestTime == 0.0f) {
            valueLabels[5].setText("-:-");
        } else {
            valueLabels[5].setText(String.format("%02d", (int) (bestTime % 3600 / 60)) + ":" + String.format("%02d", (int) (bestTime % 60)));
        }
    }

    @Override
    public void closeCallBack() {
        // The OK button routes here; the screen closes this group, passing true.
        screen.closeGroup(true);
    }
}
