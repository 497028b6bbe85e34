/*
 * Resolves and caches the texture regions the game view draws, taking tile artwork from one atlas
 * and all other game imagery from a second. The constructor does every lookup once, so drawing
 * code reads plain fields instead of searching an atlas each frame. updateFront later re-points
 * only the tile artwork at another atlas and leaves every other field as the constructor set it.
 * TextureAtlas.findRegion returns null for a name or index absent from its atlas, so a missing
 * entry shows up only when that field is drawn.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetsGame {
    /**
     * Keeps the game atlas itself; updateFront does not replace it, so it stays the atlas passed
     * to the constructor.
     */
    public TextureAtlas atlas;
    public TextureAtlas.AtlasRegion mahjong_bg;
    public TextureAtlas.AtlasRegion mahjong_bg_noshadow;
    /**
     * Holds 42 regions read as indexes 0 to 41 of one indexed name; the tile atlas needs every one
     * of those indexes, since a gap leaves a null slot.
     */
    public TextureAtlas.AtlasRegion[] mahjong_suit;
    public TextureAtlas.AtlasRegion mahjong_bg_stone;
    public TextureAtlas.AtlasRegion remove_mahjong_panel;
    public TextureAtlas.AtlasRegion middle_star;
    public TextureAtlas.AtlasRegion middle_star_gray;
    public TextureAtlas.AtlasRegion time_board;
    public TextureAtlas.AtlasRegion icon_new;
    public TextureAtlas.AtlasRegion htp_bg;
    public TextureAtlas.AtlasRegion[] htp_image;
    public TextureAtlas.AtlasRegion[] htp_star;
    public TextureAtlas.AtlasRegion image_rate;
    public TextureAtlas.AtlasRegion cube_others, cube_current;
    public TextureAtlas.AtlasRegion htp_board;
    public TextureAtlas.AtlasRegion gray_bar;
    public TextureAtlas.AtlasRegion button_little, button_little_down;
    public TextureAtlas.AtlasRegion icon_go;
    public TextureAtlas.AtlasRegion checkbox_bg, checkbox_mark, checkbox_mark_down;
    public TextureAtlas.AtlasRegion icon_drop, icon_front;
    public TextureAtlas.AtlasRegion scroll_board;
    public TextureAtlas.AtlasRegion icon_back;
    public TextureAtlas.AtlasRegion icon_retry;
    public TextureAtlas.AtlasRegion icon_next;
    public TextureAtlas.AtlasRegion text_bg;
    public TextureAtlas.AtlasRegion green_cover;
    public TextureAtlas.AtlasRegion oh;
    public TextureAtlas.AtlasRegion num_board;
    public TextureAtlas.AtlasRegion[] hint_image;

    /**
     * Both atlases must already be loaded; the tile atlas feeds only mahjong_bg,
     * mahjong_bg_noshadow and mahjong_suit, and the game atlas feeds all the rest.
     */
    public AssetsGame(TextureAtlas game_texture, TextureAtlas mahjong_texture) {
        atlas = game_texture;
        mahjong_bg = mahjong_texture.findRegion("mahjong_bg");
        mahjong_bg_noshadow = mahjong_texture.findRegion("mahjong_bg_noshadow");

        mahjong_suit = new TextureAtlas.AtlasRegion[42];
        for (int i = 0; i < mahjong_suit.length; ++i) {
            mahjong_suit[i] = mahjong_texture.findRegion("mahjong_suit", i);
        }

        mahjong_bg_stone = game_texture.findRegion("mahjong_bg_stone");
        remove_mahjong_panel = game_texture.findRegion("remove_mahjong_panel");
        middle_star = game_texture.findRegion("middle_star");
        middle_star_gray = game_texture.findRegion("middle_star_gray");
        time_board = game_texture.findRegion("time_board");
        icon_new = game_texture.findRegion("icon_new");
        htp_bg = game_texture.findRegion("htp_bg");

        htp_image = new TextureAtlas.AtlasRegion[2];
        for (int i = 0; i < htp_image.length; ++i) {
            htp_image[i] = game_texture.findRegion("htp_image", i);
        }

        htp_star = new TextureAtlas.AtlasRegion[3];
        for (int i = 0; i < htp_star.length; ++i) {
            htp_star[i] = game_texture.findRegion("htp_star", i);
        }

        // This field takes the game atlas region named "mahjong", so renaming either the field or
        // the atlas entry must keep the two in step.
        image_rate = game_texture.findRegion("mahjong");
        cube_others = game_texture.findRegion("cube_others");
        cube_current = game_texture.findRegion("cube_current");
        htp_board = game_texture.findRegion("htp_board");
        gray_bar = game_texture.findRegion("gray_bar");
        button_little = game_texture.findRegion("button_little");
        button_little_down = game_texture.findRegion("button_little_down");
        icon_go = game_texture.findRegion("icon_go");
        checkbox_bg = game_texture.findRegion("checkbox_bg");
        checkbox_mark = game_texture.findRegion("checkbox_mark");
        checkbox_mark_down = game_texture.findRegion("checkbox_mark_down");
        icon_drop = game_texture.findRegion("icon_drop");
        icon_front = game_texture.findRegion("icon_front");
        scroll_board = game_texture.findRegion("scroll_board");
        icon_back = game_texture.findRegion("icon_back");
        icon_retry = game_texture.findRegion("icon_retry");
        icon_next = game_texture.findRegion("icon_next");
        text_bg = game_texture.findRegion("text_bg");
        green_cover = game_texture.findRegion("green_cover");
        oh = game_texture.findRegion("oh");
        num_board = game_texture.findRegion("num_board");

        // hint_image, like htp_image, expects indexes 0 and 1; htp_star above expects 0 to 2.
        hint_image = new TextureAtlas.AtlasRegion[2];
        for (int i = 0; i < hint_image.length; ++i) {
            hint_image[i] = game_texture.findRegion("hint_image", i);
        }
    }

    /**
     * Rereads only the three tile fields from the given atlas. A fresh array is built rather than
     * refilled, so any code still holding the previous mahjong_suit array keeps the old regions
     * until it reads the field again.
     */
    public void updateFront(TextureAtlas mahjong_texture) {
        mahjong_bg = mahjong_texture.findRegion("mahjong_bg");
        mahjong_bg_noshadow = mahjong_texture.findRegion("mahjong_bg_noshadow");

        mahjong_suit = new TextureAtlas.AtlasRegion[42];
        for (int i = 0; i < mahjong_suit.length; ++i) {
            mahjong_suit[i] = mahjong_texture.findRegion("mahjong_suit", i);
        }
    }
}
