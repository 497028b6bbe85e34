package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

/**
 * The select screens play only the public sounds, so this group queues nothing.
 */
public class AssetsSelectAudio {
    private AssetManager manager;
    private Array<String> array;

    public AssetsSelectAudio(AssetManager asset_manager, Array<String> assets_array) {
        manager = asset_manager;
        array = assets_array;
    }

    public void load() {
    }

    public void get() {
    }
}
