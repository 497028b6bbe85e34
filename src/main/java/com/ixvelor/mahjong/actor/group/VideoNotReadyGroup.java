/*
 * Shows a small-board popup titled "NO VIDEO" with a centered two-line message and an OK button.
 * The constructor stores the owning UIScreen before calling init. A click on OK goes through
 * closeCallBack, which asks that screen to close the group with false. init calls super.init
 * first, so the board and title exist and getWidth() is set before the label and button are
 * centered on it.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

public class VideoNotReadyGroup extends NormalBoardPopGroup {

    TextButton okButton;
    Label textLabel;
    UIScreen screen;

    public VideoNotReadyGroup(UIScreen screen) {
        super();
        this.screen = screen;
        // screen is assigned before init, so anything init wires up can already reach it.
        init("NO VIDEO",Assets.instance._public.small_board);
    }

    @Override
    protected void init(String titleString, TextureRegion texture) {
        super.init(titleString, texture);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_beige_36;
        textLabel = new Label("Video is preparing,\nplease try again later.",labelStyle);
        textLabel.setFontScale(0.5f);
        // 1 = centered
        textLabel.setAlignment(Align.center);
        // Centered horizontally on the board; y 117 puts the message above the button row at y 48.
        textLabel.setPosition(getWidth()/2f-textLabel.getWidth()/2f,117f);
        addActor(textLabel);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        // Only the 12-pixel left and right edges stay fixed, and the top and bottom insets are 0,
        // so the patch stretches only horizontally.
        NinePatch pinkNinePatch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        pinkNinePatch.setMiddleWidth(102f);
        buttonStyle.up = new NinePatchDrawable(pinkNinePatch);
        buttonStyle.font = Assets.instance.font_button_orange;
        NinePatch pinkDownNinePatch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        pinkDownNinePatch.setMiddleWidth(102f);
        buttonStyle.down = new NinePatchDrawable(pinkDownNinePatch);
        buttonStyle.fontColor = Assets.instance.font_button_orange.getColor();
        // The font colour is copied before alpha is multiplied by 0.7, so the pressed text is
        // dimmer without changing the shared font's own colour.
        buttonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1f,1f,1f,0.7f);
        okButton = new TextButton("OK",buttonStyle);
        okButton.getLabel().setFontScale(0.5f);
        // Total width is 12 + 102 + 12 = 126, so the button is 126 wide and its x becomes
        // getWidth()/2 - 63.
        okButton.setWidth(pinkNinePatch.getTotalWidth());
        okButton.setPosition(getWidth()/2f-okButton.getWidth()/2f,48f);
        addActor(okButton);

        okButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeCallBack();
            }
        });

    }

    @Override
    public void closeCallBack() {
        screen.closeGroup(false);
    }
}
