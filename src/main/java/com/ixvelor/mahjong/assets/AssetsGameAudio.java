/*
 * Queues the sound effects of a game round on a shared AssetManager and, once loading completes,
 * copies the loaded sounds into public fields. load must run first, then the manager must finish
 * loading, and only then get, because AssetManager.get throws for an asset that is not yet loaded.
 * The string list passed in records every path already queued, so a path is queued once even
 * across repeated load calls.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.Constants;

public class AssetsGameAudio {
    private AssetManager manager;
    /**
     * Paths already queued; entries are compared with equals, so the same path string is never
     * queued twice through this list.
     */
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

    /**
     * Example: on a second call every path is already in the list, so nothing new is queued and
     * the manager is left untouched.
     */
    public void load() {
        if (!array.contains(Constants.SOUND_BEGIN, false)) {
            manager.load(Constants.SOUND_BEGIN, Sound.class);
            array.add(Constants.SOUND_BEGIN);
        }

        if (!array.contains(Constants.SOUND_SELECTED, false)) {
            manager.load(Constants.SOUND_SELECTED, Sound.class);
            array.add(Constants.SOUND_SELECTED);
        }

        if (!array.contains(Constants.SOUND_SELECTED_FAIL, false)) {
            manager.load(Constants.SOUND_SELECTED_FAIL, Sound.class);
            array.add(Constants.SOUND_SELECTED_FAIL);
        }

        if (!array.contains(Constants.SOUND_ELIMINATE, false)) {
            manager.load(Constants.SOUND_ELIMINATE, Sound.class);
            array.add(Constants.SOUND_ELIMINATE);
        }

        if (!array.contains(Constants.SOUND_SHUFFLE, false)) {
            manager.load(Constants.SOUND_SHUFFLE, Sound.class);
            array.add(Constants.SOUND_SHUFFLE);
        }

        if (!array.contains(Constants.SOUND_HINT, false)) {
            manager.load(Constants.SOUND_HINT, Sound.class);
            array.add(Constants.SOUND_HINT);
        }

        // Each star path is checked on its own, so a path repeated inside SOUND_STARS is queued
        // only at its first index.
        for (int i = 0; i < Constants.SOUND_STARS.length; ++i) {
            if (!array.contains(Constants.SOUND_STARS[i], false)) {
                manager.load(Constants.SOUND_STARS[i], Sound.class);
                array.add(Constants.SOUND_STARS[i]);
            }
        }

        if (!array.contains(Constants.SOUND_WIN, false)) {
            manager.load(Constants.SOUND_WIN, Sound.class);
            array.add(Constants.SOUND_WIN);
        }

        if (!array.contains(Constants.SOUND_LOSE, false)) {
            manager.load(Constants.SOUND_LOSE, Sound.class);
            array.add(Constants.SOUND_LOSE);
        }
    }

    public void get() {
        begin = manager.get(Constants.SOUND_BEGIN, Sound.class);
        selected = manager.get(Constants.SOUND_SELECTED, Sound.class);
        selected_fail = manager.get(Constants.SOUND_SELECTED_FAIL, Sound.class);
        eliminate = manager.get(Constants.SOUND_ELIMINATE, Sound.class);
        shuffle = manager.get(Constants.SOUND_SHUFFLE, Sound.class);
        hint = manager.get(Constants.SOUND_HINT, Sound.class);

        // Sized from the same constant array that load walks, so stars[i] is always the sound at
        // SOUND_STARS[i].
        stars = new Sound[Constants.SOUND_STARS.length];
        for (int i = 0; i < stars.length; ++i) {
            stars[i] = manager.get(Constants.SOUND_STARS[i], Sound.class);
        }

        win = manager.get(Constants.SOUND_WIN, Sound.class);
        lose = manager.get(Constants.SOUND_LOSE, Sound.class);
    }
}
