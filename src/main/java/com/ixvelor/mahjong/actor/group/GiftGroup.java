/*
 * Shows a popup for DailyScreen that announces a backdrop unlock. It holds a title, a thumbnail
 * centred on a light that keeps spinning, a mark at the thumbnail's corner, a message and a CHANGE
 * NOW button. The thumbnail starts as thumbs[0], and setDrop swaps it for another entry.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.DailyScreen;

public class GiftGroup extends NormalBoardPopGroup{
    Label titleLabel;
    Image light;
    Image mark;
    Image thumb;
    Label textLabel;
    TextButton changeButton;

    DailyScreen screen;

    public GiftGroup(DailyScreen screen){
        this.screen = screen;
        init("UNLOCK",Assets.instance._public.big_board);
    }

    @Override
    protected void init(String title, TextureRegion normal) {
        super.init(title, normal);

        Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.font = Assets.instance.font_golden_48;
        titleLabel = new Label("BACKDROP UNLOCK!",titleStyle);
        titleLabel.setFontScale(0.5f);
        titleLabel.setAlignment(Align.center);
        // Centred 140 units below the group's top. The light, thumbnail, mark and message are each
        // placed from the item above them, so moving the title moves all of them except the
        // button.
        titleLabel.setPosition(getWidth()/2-titleLabel.getWidth()/2,getHeight()-140f);
        addActor(titleLabel);

        light = new Image(Assets.instance.select.thumb_unlock_light);
        // A centre pivot makes the rotation spin the light in place, one -360 degree turn every 5
        // seconds, repeated forever.
        light.setOrigin(light.getWidth()/2,light.getHeight()/2);
        // The light's top edge sits 20 units above the title's bottom edge.
        light.setPosition(getWidth()/2 - light.getWidth()/2,titleLabel.getY()+20f-light.getHeight());
        addActor(light);
        light.addAction(Actions.forever(Actions.rotateBy(-360, 5)));

        thumb = new Image(Assets.instance._public.thumbs[0]);
        // Centred on the light's centre, so the thumbnail stays still while the light turns behind
        // it.
        thumb.setPosition(light.getX() + light.getWidth()/2 - thumb.getWidth()/2 , light.getY() + light.getHeight()/2 - thumb.getHeight()/2);
        addActor(thumb);

        mark = new Image(Assets.instance.select.mark);
        // The mark's horizontal centre lies on the thumbnail's right edge, and its bottom lines up
        // with the thumbnail's bottom.
        mark.setPosition(thumb.getRight()-mark.getWidth()/2,thumb.getY());
        addActor(mark);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.instance.font_beige_36;
        textLabel = new Label("Well done!\nYou gain a new backdrop.",textStyle);
        textLabel.setFontScale(0.5f);
        textLabel.setAlignment(Align.top);
        // The text's top edge is 10 units above the light's bottom, so the two overlap slightly.
        textLabel.setPosition(getWidth()/2-textLabel.getWidth()/2,light.getY()-textLabel.getHeight()+10f);
        addActor(textLabel);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        NinePatch normal_patch = new NinePatch(Assets.instance._public.button_orange,12,12,0,0);
        normal_patch.setMiddleWidth(249);
        buttonStyle.up = new NinePatchDrawable(normal_patch);
        buttonStyle.font = Assets.instance.font_button_orange;
        NinePatch down_patch = new NinePatch(Assets.instance._public.button_orange_down,12,12,0,0);
        down_patch.setMiddleWidth(249);
        buttonStyle.down = new NinePatchDrawable(down_patch);
        buttonStyle.fontColor = Assets.instance.font_button_orange.getColor();
        buttonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1,1,1,0.7f);
        changeButton = new TextButton("CHANGE NOW", buttonStyle);
        changeButton.getLabel().setFontScale(0.5f);
        changeButton.setWidth(normal_patch.getTotalWidth());
        // Fixed 78 units above the group's bottom, outside the chain above.
        changeButton.setPosition(getWidth()/2-changeButton.getWidth()/2,78);
        addActor(changeButton);
        changeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showChangeDrop();
            }
        });
    }

    /**
     * drop must be a valid index into thumbs, or an ArrayIndexOutOfBoundsException is thrown. The
     * actor keeps the size computed from thumbs[0], so the new region is drawn into that same box.
     */
    public void setDrop(int drop){
        thumb.setDrawable(new TextureRegionDrawable(Assets.instance._public.thumbs[drop]));
    }

    @Override
    public void closeCallBack() {
        screen.closeGroup(true);
    }
}
