/*
 * Gift popup on a small board telling the player they got a hint, with a hint picture, a line of
 * text and one OK button. The constructor hands the title and board to init. OK goes through
 * closeCallBack, which only asks the UIScreen to close the popup, passing false.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

public class GainHintGroup extends NormalBoardPopGroup {
    UIScreen screen;
    Label textLabel;
    Image hintImage;
    TextButton okButton;

    public GainHintGroup(UIScreen screen){
        super();
        this.screen = screen;
        init("NEW GIFT",Assets.instance._public.small_board);
    }

    @Override
    protected void init(String title, TextureRegion boardImage) {
        super.init(title, boardImage);

        hintImage = new Image(Assets.instance.game.hint_image[1]);
        // Centred horizontally and hung 73 px below the top edge, so its place depends on the
        // board height left by the parent init.
        hintImage.setPosition(getWidth()/2 - hintImage.getWidth()/2,getHeight()-hintImage.getHeight() -73);
        addActor(hintImage);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.instance.font_beige_36;
        textLabel = new Label("You got a HINT.",textStyle);
        textLabel.setFontScale(0.5f);
        textLabel.setAlignment(Align.center);
        // The text is centred at y 118, between the picture and the button at y 48.
        textLabel.setPosition(getWidth()/2-textLabel.getWidth()/2,118);
        addActor(textLabel);

        TextButton.TextButtonStyle okButtonStyle = new TextButton.TextButtonStyle();
        NinePatch LButtonPatch = new NinePatch(Assets.instance._public.button_orange,12,12,0,0);
        LButtonPatch.setMiddleWidth(102);
        okButtonStyle.up = new NinePatchDrawable(LButtonPatch);
        okButtonStyle.font = Assets.instance.font_button_orange;
        NinePatch LButtonDownPatch = new NinePatch(Assets.instance._public.button_orange_down,12,12,0,0);
        LButtonDownPatch.setMiddleWidth(102);
        okButtonStyle.down = new NinePatchDrawable(LButtonDownPatch);
        okButtonStyle.fontColor = Assets.instance.font_button_orange.getColor();
        // The font colour is copied before mul, so only the pressed text drops to 0.7 alpha and
        // the font's own Color stays unchanged.
        okButtonStyle.downFontColor =new Color(Assets.instance.font_button_orange.getColor()).mul(1,1,1,0.7f);
        okButton = new TextButton("OK",okButtonStyle);
        okButton.getLabel().setFontScale(0.5f);
        // The width is set to the patch total of 126 px (12 + 102 + 12), and the button is centred
        // on the board.
        okButton.setWidth(LButtonPatch.getTotalWidth());
        okButton.setPosition(getWidth()/2-okButton.getWidth()/2,48);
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
