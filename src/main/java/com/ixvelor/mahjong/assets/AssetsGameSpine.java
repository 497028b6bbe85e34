/*
 * Queues the Spine skeleton data for the game screen's buttons and effects on a shared
 * AssetManager and afterwards exposes each loaded SkeletonData through a public field. It follows
 * a two-step pattern: load adds each path not yet present in the shared path list, the manager
 * loads them, and get then reads them out. Calling get before loading has finished makes
 * AssetManager.get throw. The manager also needs a loader registered for SkeletonData, as
 * AssetManager has none for that type by default.
 */
package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.mahjong.Constants;

public class AssetsGameSpine {
    private AssetManager manager;
    /**
     * Shared list of queued paths; a path present here is skipped by load, whichever code added
     * it.
     */
    private Array<String> array;

    /**
     * Each of these fields is set only by get and stays null until then.
     */
    public SkeletonData conditionStarData;
    public SkeletonData settingButtonData;
    public SkeletonData dailyButtonData;
    public SkeletonData gameButtonData;
    public SkeletonData hintButtonData;
    public SkeletonData undoButtonData;
    public SkeletonData clickData;
    public SkeletonData selectedData;
    public SkeletonData impactData;
    public SkeletonData hintData;
    public SkeletonData fireworksData;
    public SkeletonData victoryStarData;
    public SkeletonData victoryCrownData;
    public SkeletonData shuffleData;
    public SkeletonData failedData;
    public SkeletonData hintzData;

    public AssetsGameSpine(AssetManager asset_manager, Array<String> assets_array) {
        manager = asset_manager;
        array = assets_array;
    }

    /**
     * Each block tests the list by equality rather than identity, then queues the path and records
     * it, so repeated calls or other code sharing the list never queue the same skeleton twice.
     */
    public void load() {
        if (!array.contains(Constants.CONDITION_STAR_SPINE, false)) {
            manager.load(Constants.CONDITION_STAR_SPINE, SkeletonData.class);
            array.add(Constants.CONDITION_STAR_SPINE);
        }

        // The five button skeletons come next, one path each, in the same check, queue and record
        // form.
        if (!array.contains(Constants.SPINE_BUTTON_SETTING, false)) {
            manager.load(Constants.SPINE_BUTTON_SETTING, SkeletonData.class);
            array.add(Constants.SPINE_BUTTON_SETTING);
        }

        if (!array.contains(Constants.SPINE_BUTTON_DAILY, false)) {
            manager.load(Constants.SPINE_BUTTON_DAILY, SkeletonData.class);
            array.add(Constants.SPINE_BUTTON_DAILY);
        }

        if (!array.contains(Constants.SPINE_BUTTON_GAME, false)) {
            manager.load(Constants.SPINE_BUTTON_GAME, SkeletonData.class);
            array.add(Constants.SPINE_BUTTON_GAME);
        }

        if (!array.contains(Constants.SPINE_BUTTON_HINT, false)) {
            manager.load(Constants.SPINE_BUTTON_HINT, SkeletonData.class);
            array.add(Constants.SPINE_BUTTON_HINT);
        }

        if (!array.contains(Constants.SPINE_BUTTON_UNDO, false)) {
            manager.load(Constants.SPINE_BUTTON_UNDO, SkeletonData.class);
            array.add(Constants.SPINE_BUTTON_UNDO);
        }

        // From here the paths cover the remaining effect skeletons; adding a new one needs a block
        // here, a field above and a matching line in get.
        if (!array.contains(Constants.CLICK_SPINE, false)) {
            manager.load(Constants.CLICK_SPINE, SkeletonData.class);
            array.add(Constants.CLICK_SPINE);
        }

        if (!array.contains(Constants.SELECTED_SPINE, false)) {
            manager.load(Constants.SELECTED_SPINE, SkeletonData.class);
            array.add(Constants.SELECTED_SPINE);
        }

        if (!array.contains(Constants.IMPACT_SPINE, false)) {
            manager.load(Constants.IMPACT_SPINE, SkeletonData.class);
            array.add(Constants.IMPACT_SPINE);
        }

        if (!array.contains(Constants.HINT_SPINE, false)) {
            manager.load(Constants.HINT_SPINE, SkeletonData.class);
            array.add(Constants.HINT_SPINE);
        }

        if (!array.contains(Constants.FIREWORKS_SPINE, false)) {
            manager.load(Constants.FIREWORKS_SPINE, SkeletonData.class);
            array.add(Constants.FIREWORKS_SPINE);
        }

        if (!array.contains(Constants.VICTORY_STAR_SPINE, false)) {
            manager.load(Constants.VICTORY_STAR_SPINE, SkeletonData.class);
            array.add(Constants.VICTORY_STAR_SPINE);
        }

        if (!array.contains(Constants.VICTORY_CROWN_SPINE, false)) {
            manager.load(Constants.VICTORY_CROWN_SPINE, SkeletonData.class);
            array.add(Constants.VICTORY_CROWN_SPINE);
        }

        if (!array.contains(Constants.SHUFFLE_SPINE, false)) {
            manager.load(Constants.SHUFFLE_SPINE, SkeletonData.class);
            array.add(Constants.SHUFFLE_SPINE);
        }

        if (!array.contains(Constants.FAILED_SPINE, false)) {
            manager.load(Constants.FAILED_SPINE, SkeletonData.class);
            array.add(Constants.FAILED_SPINE);
        }

        // HINT_SPINE and HINTZ_SPINE are separate constants; if both named one path, this check
        // would skip the second queue, yet get would still fill both fields with the same data.
        if (!array.contains(Constants.HINTZ_SPINE, false)) {
            manager.load(Constants.HINTZ_SPINE, SkeletonData.class);
            array.add(Constants.HINTZ_SPINE);
        }
    }

    /**
     * Reads every path queued by load, in the same order; a path not yet loaded makes the call
     * throw, so the fields after it are not updated.
     */
    public void get() {
        conditionStarData = manager.get(Constants.CONDITION_STAR_SPINE, SkeletonData.class);
        settingButtonData = manager.get(Constants.SPINE_BUTTON_SETTING, SkeletonData.class);
        dailyButtonData = manager.get(Constants.SPINE_BUTTON_DAILY, SkeletonData.class);
        gameButtonData = manager.get(Constants.SPINE_BUTTON_GAME, SkeletonData.class);
        hintButtonData = manager.get(Constants.SPINE_BUTTON_HINT, SkeletonData.class);
        undoButtonData = manager.get(Constants.SPINE_BUTTON_UNDO, SkeletonData.class);
        clickData = manager.get(Constants.CLICK_SPINE, SkeletonData.class);
        selectedData = manager.get(Constants.SELECTED_SPINE, SkeletonData.class);
        impactData = manager.get(Constants.IMPACT_SPINE, SkeletonData.class);
        hintData = manager.get(Constants.HINT_SPINE, SkeletonData.class);
        fireworksData = manager.get(Constants.FIREWORKS_SPINE, SkeletonData.class);
        victoryStarData = manager.get(Constants.VICTORY_STAR_SPINE, SkeletonData.class);
        victoryCrownData = manager.get(Constants.VICTORY_CROWN_SPINE, SkeletonData.class);
        shuffleData = manager.get(Constants.SHUFFLE_SPINE, SkeletonData.class);
        failedData = manager.get(Constants.FAILED_SPINE, SkeletonData.class);
        hintzData = manager.get(Constants.HINTZ_SPINE, SkeletonData.class);
    }
}
