/*
 * Resolves the texture regions of the level and chapter selection screens from one atlas, all in
 * the constructor; nothing here reloads them later. A name or index missing from the atlas leaves
 * its field null.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ixvelor.mahjong.screen.SelectScreen;

public class AssetsSelect {
    public TextureAtlas.AtlasRegion star_panel;
    public TextureAtlas.AtlasRegion select_board;
    public TextureAtlas.AtlasRegion star_num_panel;
    public TextureAtlas.AtlasRegion[] chapter_image;
    public TextureAtlas.AtlasRegion chapter_coming;
    public TextureAtlas.AtlasRegion chapter_image_bg;

    public TextureAtlas.AtlasRegion completed_under;
    public TextureAtlas.AtlasRegion completed_up;

    public TextureAtlas.AtlasRegion little_mahjong_locked;
    public TextureAtlas.AtlasRegion little_mahjong_unlock;

    public TextureAtlas.AtlasRegion level_mahjong_panel;
    public TextureAtlas.AtlasRegion level_star_down;

    public TextureAtlas.AtlasRegion daily_progress_up;
    public TextureAtlas.AtlasRegion daily_progress_down;
    public TextureAtlas.AtlasRegion date_board;
    public TextureAtlas.AtlasRegion daily_state_bar;

    public TextureAtlas.AtlasRegion middle_crown_shadow;
    public TextureAtlas.AtlasRegion title_congratulations;

    public TextureAtlas.AtlasRegion thumb_unlock_light;

    public TextureAtlas.AtlasRegion mark;
    public TextureAtlas.AtlasRegion top_bar;
    public TextureAtlas.AtlasRegion top_texture;
    public TextureAtlas.AtlasRegion button_back, button_back_down;

    /**
     * The atlas must already be loaded; this single atlas feeds every field.
     */
    public AssetsSelect(TextureAtlas select_texture) {
        star_panel = select_texture.findRegion("star_panel");
        select_board = select_texture.findRegion("select_board");
        star_num_panel = select_texture.findRegion("star_num_panel");

        // The array length follows SelectScreen.CHAPTER_NUM, so raising that constant needs
        // matching indexed "chapter_image" regions, starting at 0, in the atlas.
        chapter_image = new TextureAtlas.AtlasRegion[SelectScreen.CHAPTER_NUM];
        for (int i = 0; i < chapter_image.length; ++i) {
            chapter_image[i] = select_texture.findRegion("chapter_image", i);
        }

        chapter_coming = select_texture.findRegion("chapter_coming");
        chapter_image_bg = select_texture.findRegion("chapter_image_bg");

        completed_under = select_texture.findRegion("completed_under");
        completed_up = select_texture.findRegion("completed_up");

        little_mahjong_locked = select_texture.findRegion("little_mahjong_locked");
        little_mahjong_unlock = select_texture.findRegion("little_mahjong_unlock");

        // These two fields take shorter atlas names, "mahjong_panel" and "star_down", than the
        // fields themselves, so searching the atlas for the field name will not find the entry.
        level_mahjong_panel = select_texture.findRegion("mahjong_panel");
        level_star_down = select_texture.findRegion("star_down");

        daily_progress_up = select_texture.findRegion("daily_progress_up");
        daily_progress_down = select_texture.findRegion("daily_progress_down");
        date_board = select_texture.findRegion("date_board");
        daily_state_bar = select_texture.findRegion("daily_state_bar");

        middle_crown_shadow = select_texture.findRegion("middle_crown_shadow");
        title_congratulations = select_texture.findRegion("title_congratulations");

        thumb_unlock_light = select_texture.findRegion("thumb_unlock_light");

        mark = select_texture.findRegion("mark");
        top_bar = select_texture.findRegion("top_bar");
        top_texture = select_texture.findRegion("top_texture");
        button_back = select_texture.findRegion("button_back");
        button_back_down = select_texture.findRegion("button_back_down");
    }
}
