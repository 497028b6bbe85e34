/*
 * Builds the top title bar for screens implementing TitleInterface: a stretched bar as wide as the
 * scaled screen, a centred title, an optional total-star counter with a recurring spine animation,
 * and a back button. The group takes its size from the bar, and every other child is placed
 * relative to it. The isShowStar flag only toggles the visibility of the star panel, count and
 * animation; all three are still created. The back button calls titleBack on the interface.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong._interface.TitleInterface;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.BaseScreen;

public class TitleGroup extends Group {
    private TitleInterface screen;
    private Image bar;
    private Image texture;
    private Label titleLabel;
    private Image starPanel;
    private Label totalStarNumLabel;
    private ShowSpineActor starSpine;
    private boolean isShowStar;
    private Button backButton;

    public TitleGroup(TitleInterface screen, String title, boolean isShowStar) {
        this.screen = screen;
        this.isShowStar = isShowStar;
        init(title);
    }

    private void init(String title) {
        NinePatch barDrawable = new NinePatch(Assets.instance.select.top_bar
                , 100, 100, 0, 0);
        // The middle width is the scaled screen width minus the two fixed 100-unit ends, so the
        // bar spans the full width. For example, a 1280-wide screen at scale 2 gives a middle of
        // 640 - 200 = 440 and a total of 640.
        barDrawable.setMiddleWidth(Gdx.graphics.getWidth() / Data.instance.scale - 200);
        bar = new Image(barDrawable);
        addActor(bar);
        // The group takes the bar's size, so later getWidth() and getHeight() calls refer to the
        // bar.
        setSize(bar.getWidth(), bar.getHeight());

        texture = new Image(Assets.instance.select.top_texture);
        texture.setPosition(getWidth() / 2 - texture.getWidth() / 2, 0);
        addActor(texture);

        Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = Assets.instance.font_title_normal;
        titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setFontScale(0.5f);
        titleLabel.setAlignment(Align.center);
        // The +8 lifts the title slightly above the bar's vertical centre.
        titleLabel.setPosition(bar.getWidth() / 2 - titleLabel.getWidth() / 2,
                bar.getY() + bar.getHeight() / 2 - titleLabel.getHeight() / 2 + 8);
        addActor(titleLabel);

        starPanel = new Image(Assets.instance.select.star_panel);
        // The panel sits 12 units in from the right edge and 20 above the bar's bottom.
        starPanel.setPosition(getWidth() - starPanel.getWidth() - 12,
                bar.getY() + 20);
        addActor(starPanel);
        starPanel.setVisible(isShowStar);

        Label.LabelStyle totalStarNumLabelStyle = new Label.LabelStyle();
        totalStarNumLabelStyle.font = Assets.instance.font_orange_36;
        // The total star count is read once from Data.instance here, and nothing in this class
        // refreshes it.
        totalStarNumLabel = new Label(Data.instance.getTotalStarNum() + "", totalStarNumLabelStyle);
        totalStarNumLabel.setFontScale(0.5f);
        totalStarNumLabel.setAlignment(Align.right);
        // The count is right-aligned 7 units inside the panel's right edge and centred vertically
        // with a +3 nudge.
        totalStarNumLabel.setPosition(starPanel.getRight() - totalStarNumLabel.getWidth() - 7,
                starPanel.getY() + starPanel.getHeight() / 2 - totalStarNumLabel.getHeight() / 2 + 3);
        addActor(totalStarNumLabel);
        totalStarNumLabel.setVisible(isShowStar);

        // The cast requires the TitleInterface implementation to be a BaseScreen; any other
        // implementation throws ClassCastException here.
        starSpine = new ShowSpineActor(((BaseScreen) screen)
                .getGame().polygonBatch, Assets.instance.selectSpine.totalStarData);
        starSpine.setPosition(starPanel.getX() + 3,
                starPanel.getY() + starPanel.getHeight() / 2 + 0);
        addActor(starSpine);
        // The first play uses animation2, and later plays, scheduled from the completion callback,
        // use animation.
        starSpine.show("animation2", false);
        // After each run, wait a random 3-10 seconds and play the star animation again
        starSpine.complete(new Runnable() {
            @Override
            public void run() {
                // MathUtils.random(3, 10) picks a whole number of seconds, with both ends
                // included.
                starSpine.addAction(Actions.sequence(Actions.delay(MathUtils.random(3, 10), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        starSpine.show("animation", false);
                    }
                }))));
            }
        });
        starSpine.setVisible(isShowStar);

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(Assets.instance.select.button_back);
        buttonStyle.down = new TextureRegionDrawable(Assets.instance.select.button_back_down);
        // The back button is added whatever isShowStar is.
        backButton = new Button(buttonStyle);
        backButton.setPosition(-3, -2);
        addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.titleBack();
            }
        });
    }
}
