/*
 * Caches the texture regions shared across screens, drawn from a common atlas, a font atlas and a
 * background atlas, plus one full image loaded on its own. The constructor resolves every region
 * once; update later swaps only the background region when called with another background atlas.
 * Regions absent from an atlas come back null, so the atlases and these names must be kept in
 * step.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetsPublic {
    public TextureRegion cover; // loaded from its own image file
    public AtlasRegion default_bg;
    public AtlasRegion bg;
    public AtlasRegion title_settings;
    public AtlasRegion title_credits;
    public AtlasRegion image_lock;
    public AtlasRegion default_thumb;
    public AtlasRegion[] thumbs;
    public AtlasRegion thumb_coming_soon;
    public AtlasRegion thumb_checked;
    public AtlasRegion[] fronts;
    public AtlasRegion front_checked;
    public AtlasRegion middle_crown;
    public AtlasRegion big_board;
    public AtlasRegion small_board;
    public AtlasRegion title_bar;
    public AtlasRegion button_close, button_close_down;
    public AtlasRegion button_cyan, button_cyan_down;
    public AtlasRegion button_orange, button_orange_down;
    public AtlasRegion button_arrow, button_arrow_down;
    public AtlasRegion icon_video;
    public AtlasRegion icon_video_ad;
    public AtlasRegion daily_passby, daily_current, daily_checked;


    /**
     * All three atlases must be loaded beforehand; default_bg and bg both use the name "bg" but
     * come from different atlases, so only bg follows later background changes.
     */
    public AssetsPublic(TextureAtlas common_texture, TextureAtlas font_texture, TextureAtlas background_texture) {
        // Built straight from a file path rather than from an atlas, so this Texture is created
        // here and is not among the regions the three atlases hold.
        cover = new TextureRegion(new Texture("data/atlas/black_cover.png"));

        default_bg = font_texture.findRegion("bg");

        bg = background_texture.findRegion("bg");

        title_settings = common_texture.findRegion("title_settings");
        title_credits = common_texture.findRegion("title_credits");
        image_lock = common_texture.findRegion("image_lock");
        default_thumb = common_texture.findRegion("default_thumb");

        // Expects indexes 0 to 11 of the indexed name "thumb"; fronts below expect 0 to 6.
        thumbs = new TextureAtlas.AtlasRegion[12];
        for (int i = 0; i < thumbs.length; ++i) {
            thumbs[i] = common_texture.findRegion("thumb", i);
        }

        thumb_coming_soon = common_texture.findRegion("thumb_coming_soon");
        thumb_checked = common_texture.findRegion("thumb_checked");

        fronts = new TextureAtlas.AtlasRegion[7];
        for (int i = 0; i < fronts.length; ++i) {
            fronts[i] = common_texture.findRegion("front", i);
        }

        front_checked = common_texture.findRegion("front_checked");
        middle_crown = common_texture.findRegion("middle_crown");
        big_board = common_texture.findRegion("big_board");
        small_board = common_texture.findRegion("small_board");
        title_bar = common_texture.findRegion("title_bar");
        button_close = common_texture.findRegion("button_close");
        button_close_down = common_texture.findRegion("button_close_down");
        button_cyan = common_texture.findRegion("button_cyan");
        button_cyan_down = common_texture.findRegion("button_cyan_down");
        button_orange = common_texture.findRegion("button_orange");
        button_orange_down = common_texture.findRegion("button_orange_down");
        button_arrow = common_texture.findRegion("button_arrow");
        button_arrow_down = common_texture.findRegion("button_arrow_down");
        icon_video = common_texture.findRegion("icon_video");
        icon_video_ad = common_texture.findRegion("icon_video_ad");
        daily_passby = common_texture.findRegion("daily_passby");
        daily_current = common_texture.findRegion("daily_current");
        daily_checked = common_texture.findRegion("daily_checked");
    }

    /**
     * Replaces bg only; default_bg keeps the font atlas region set by the constructor.
     */
    public void update(TextureAtlas background_texture) {
        bg = background_texture.findRegion("bg");
    }
}
