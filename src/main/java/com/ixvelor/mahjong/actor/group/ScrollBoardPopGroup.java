/*
 * Base for popups drawn on the scroll board image. init adds the board, sizes the group to it and
 * centres a half-scale title near its top edge. Only then does it call BoardPopGroup.init, after
 * the size and children are in place.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.assets.Assets;

public abstract class ScrollBoardPopGroup extends BoardPopGroup {

    protected Label title_label;

    protected void init(String text) {
        board = new Image(Assets.instance.game.scroll_board);
        addActor(board);
        setSize(board.getWidth(), board.getHeight());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_title_normal;
        title_label = new Label(text, labelStyle);
        title_label.setFontScale(0.5f);
        title_label.setAlignment(Align.center);
        // The title's top sits 3 pixels below the board's top edge.
        title_label.setPosition(getWidth()/2f - title_label.getWidth()/2f, getHeight() - title_label.getHeight() - 3f);
        addActor(title_label);

        super.init();
    }

}
