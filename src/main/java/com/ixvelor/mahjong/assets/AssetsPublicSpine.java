/*
 * Queues the box skeleton on the shared AssetManager, and once loading has finished stores it in
 * boxData for the screens to read.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.mahjong.Constants;

public class AssetsPublicSpine {
    private AssetManager manager;
    private Array<String> array;

    public SkeletonData boxData;

    public AssetsPublicSpine(AssetManager asset_manager, Array<String> assets_array) {
        manager = asset_manager;
        array = assets_array;
    }

    public void load() {
        // The shared name list keeps a path from being queued twice, even when load() runs again.
        if (!array.contains(Constants.BOX_SPINE, false)) {
            manager.load(Constants.BOX_SPINE, SkeletonData.class);
            array.add(Constants.BOX_SPINE);
        }
    }

    /**
     * Call this only after the manager has finished loading, because AssetManager.get throws for
     * an asset that is not loaded.
     */
    public void get() {
        boxData = manager.get(Constants.BOX_SPINE, SkeletonData.class);
    }
}
