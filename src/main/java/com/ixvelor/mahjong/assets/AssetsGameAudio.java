package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.Constants;

public class AssetsGameAudio {
    private AssetManager manager;
    private Array<String> array;

    public Sound begin;
    public Sound selected;
    public Sound selected_fail;
    public Sound eliminate;
    public Sound shuffle;
    public Sound hint;
    public Sound[] stars;
    public Sound win;
    public Sound lose;

    public AssetsGameAudio(AssetManager asset_manager, Array<String> assets_array) {
        manager = asset_manager;
        array = assets_array;
    }

    public void load() {
        if (!array.contains("data/sound/begin.ogg", false)) {
            manager.load("data/sound/begin.ogg", Sound.class);
            array.add("data/sound/begin.ogg");
        }

        if (!array.contains("data/sound/selected.ogg", false)) {
            manager.load("data/sound/selected.ogg", Sound.class);
            array.add("data/sound/selected.ogg");
        }

        if (!array.contains("data/sound/select_fail.ogg", false)) {
            manager.load("data/sound/select_fail.ogg", Sound.class);
            array.add("data/sound/select_fail.ogg");
        }

        if (!array.contains("data/sound/eliminate.ogg", false)) {
            manager.load("data/sound/eliminate.ogg", Sound.class);
            array.add("data/sound/eliminate.ogg");
        }

        if (!array.contains("data/sound/shuffle.ogg", false)) {
            manager.load("data/sound/shuffle.ogg", Sound.class);
            array.add("data/sound/shuffle.ogg");
        }

        if (!array.contains("data/sound/hint.ogg", false)) {
            manager.load("data/sound/hint.ogg", Sound.class);
            array.add("data/sound/hint.ogg");
        }

        for (int i = 0; i < Constants.SOUND_STARS.length; ++i) {
            if (!array.contains(Constants.SOUND_STARS[i], false)) {
                manager.load(Constants.SOUND_STARS[i], Sound.class);
                array.add(Constants.SOUND_STARS[i]);
            }
        }

        if (!array.contains("data/sound/win.ogg", false)) {
            manager.load("data/sound/win.ogg", Sound.class);
            array.add("data/sound/win.ogg");
        }

        if (!array.contains("data/sound/lose.ogg", false)) {
            manager.load("data/sound/lose.ogg", Sound.class);
            array.add("data/sound/lose.ogg");
        }
    }

    public void get() {
        begin = manager.get("data/sound/begin.ogg", Sound.class);
        selected = manager.get("data/sound/selected.ogg", Sound.class);
        selected_fail = manager.get("data/sound/select_fail.ogg", Sound.class);
        eliminate = manager.get("data/sound/eliminate.ogg", Sound.class);
        shuffle = manager.get("data/sound/shuffle.ogg", Sound.class);
        hint = manager.get("data/sound/hint.ogg", Sound.class);

        stars = new Sound[Constants.SOUND_STARS.length];
        for (int i = 0; i < stars.length; ++i) {
            stars[i] = manager.get(Constants.SOUND_STARS[i], Sound.class);
        }

        win = manager.get("data/sound/win.ogg", Sound.class);
        lose = manager.get("data/sound/lose.ogg", Sound.class);
    }
}
