/*
 * Queues the total-star skeleton on the shared AssetManager, and once loading has finished stores
 * it in totalStarData for the select screens.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.mahjong.Constants;

public class AssetsSelectSpine {
    private AssetManager manager;
    private Array<String> array;

    public SkeletonData totalStarData;

    public AssetsSelectSpine(AssetManager asset_manager, Array<String> assets_array) {
        manager = asset_manager;
        array = assets_array;
    }

    public void load() {
        // The shared name list keeps the path from being queued twice, even when load() runs
        // again.
        if (!array.contains(Constants.TOTAL_STAR_SPINE, false)) {
            manager.load(Constants.TOTAL_STAR_SPINE, SkeletonData.class);
            array.add(Constants.TOTAL_STAR_SPINE);
        }
    }

    /**
     * Call this only after the manager has finished loading, because AssetManager.get throws for
     * an asset that is not loaded.
     */
    public void get() {
        totalStarData = manager.get(Constants.TOTAL_STAR_SPINE, SkeletonData.class);
    }
}
