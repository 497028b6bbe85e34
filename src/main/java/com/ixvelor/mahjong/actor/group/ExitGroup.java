/*
 * Confirmation popup on a small board asking whether to exit. NO closes the popup and resumes play
 * through closeCallBack, while YES ends the application with Gdx.app.exit. The constructor passes
 * the title and board to init, which adds the prompt and the two text buttons after the parent
 * init.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.Gdx;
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
import com.ixvelor.mahjong.screen.GameScreen;

public class ExitGroup extends NormalBoardPopGroup {
    GameScreen screen;
    Label textLabel;
    TextButton noButton;
    TextButton yesButton;
    public ExitGroup(GameScreen screen){
        super();
        this.screen = screen;
        init("EXIT", Assets.instance._public.small_board);
    }

    @Override
    protected void init(String title, TextureRegion boardImage) {
        super.init(title, boardImage);
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.instance.font_beige_36;
        textLabel = new Label("Do you want to EXIT?",textStyle);
        textLabel.setFontScale(0.5f);
        textLabel.setAlignment(Align.center);
        // Centred horizontally from the label's own width; the prompt sits at y 128, above the
        // buttons at y 48.
        textLabel.setPosition(getWidth()/2-textLabel.getWidth()/2,128);
        addActor(textLabel);

        TextButton.TextButtonStyle noButtonStyle = new TextButton.TextButtonStyle();
        NinePatch LButtonPatch = new NinePatch(Assets.instance._public.button_cyan,12,12,0,0);
        LButtonPatch.setMiddleWidth(102);
        noButtonStyle.up = new NinePatchDrawable(LButtonPatch);
        noButtonStyle.font = Assets.instance.font_button_cyan;
        NinePatch LButtonDownPatch = new NinePatch(Assets.instance._public.button_cyan_down,12,12,0,0);
        LButtonDownPatch.setMiddleWidth(102);
        noButtonStyle.down = new NinePatchDrawable(LButtonDownPatch);
        // fontColor shares the font's own Color object, but downFontColor is a copy. mul changes
        // the Color it is called on, so copying first dims only the pressed text to 0.7 alpha and
        // leaves the font unchanged.
        noButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
        noButtonStyle.downFontColor =new Color(Assets.instance.font_button_cyan.getColor()).mul(1,1,1,0.7f);
        noButton = new TextButton("NO",noButtonStyle);
        noButton.getLabel().setFontScale(0.5f);
        // The explicit width equals the patch total, 12 + 102 + 12 = 126 px. With centres 80 px
        // either side of the middle, the two buttons are 34 px apart.
        noButton.setWidth(LButtonPatch.getTotalWidth());
        noButton.setPosition(getWidth()/2-80-noButton.getWidth()/2,48);
        addActor(noButton);
        noButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeCallBack();
            }
        });

        TextButton.TextButtonStyle yesButtonStyle = new TextButton.TextButtonStyle();
        NinePatch RButtonPatch = new NinePatch(Assets.instance._public.button_orange,12,12,0,0);
        RButtonPatch.setMiddleWidth(102);
        yesButtonStyle.up = new NinePatchDrawable(RButtonPatch);
        yesButtonStyle.font = Assets.instance.font_button_orange;
        NinePatch RButtonDownPatch = new NinePatch(Assets.instance._public.button_orange_down,12,12,0,0);
        RButtonDownPatch.setMiddleWidth(102);
        yesButtonStyle.down = new NinePatchDrawable(RButtonDownPatch);
        yesButtonStyle.fontColor = Assets.instance.font_button_orange.getColor();
        yesButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1,1,1,0.7f);
        yesButton = new TextButton("YES",yesButtonStyle);
        yesButton.getLabel().setFontScale(0.5f);
        yesButton.setWidth(RButtonPatch.getTotalWidth());
        yesButton.setPosition(getWidth()/2+80-yesButton.getWidth()/2,noButton.getY());
        addActor(yesButton);
        yesButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ends the whole application, not just this popup.
                Gdx.app.exit();
            }
        });

    }

    @Override
    public void closeCallBack() {
        // Closes the popup through the screen, passing false, and only then resumes play with
        // gameContinue.
        screen.closeGroup(false);
        screen.gameContinue();
    }
}
