package com.ixvelor.mahjong.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

public class AssetsGameSpine {
    private AssetManager manager;
    private Array<String> array;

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

    public void load() {
        if (!array.contains("data/spine/star.skel", false)) {
            manager.load("data/spine/star.skel", SkeletonData.class);
            array.add("data/spine/star.skel");
        }

        if (!array.contains("data/spine/setting.skel", false)) {
            manager.load("data/spine/setting.skel", SkeletonData.class);
            array.add("data/spine/setting.skel");
        }

        if (!array.contains("data/spine/daily.skel", false)) {
            manager.load("data/spine/daily.skel", SkeletonData.class);
            array.add("data/spine/daily.skel");
        }

        if (!array.contains("data/spine/game.skel", false)) {
            manager.load("data/spine/game.skel", SkeletonData.class);
            array.add("data/spine/game.skel");
        }

        if (!array.contains("data/spine/hint.skel", false)) {
            manager.load("data/spine/hint.skel", SkeletonData.class);
            array.add("data/spine/hint.skel");
        }

        if (!array.contains("data/spine/undo.skel", false)) {
            manager.load("data/spine/undo.skel", SkeletonData.class);
            array.add("data/spine/undo.skel");
        }

        if (!array.contains("data/spine/dianji.skel", false)) {
            manager.load("data/spine/dianji.skel", SkeletonData.class);
            array.add("data/spine/dianji.skel");
        }

        if (!array.contains("data/spine/daiji.skel", false)) {
            manager.load("data/spine/daiji.skel", SkeletonData.class);
            array.add("data/spine/daiji.skel");
        }

        if (!array.contains("data/spine/atk.skel", false)) {
            manager.load("data/spine/atk.skel", SkeletonData.class);
            array.add("data/spine/atk.skel");
        }

        if (!array.contains("data/spine/tishi.skel", false)) {
            manager.load("data/spine/tishi.skel", SkeletonData.class);
            array.add("data/spine/tishi.skel");
        }

        if (!array.contains("data/spine/yanhua.skel", false)) {
            manager.load("data/spine/yanhua.skel", SkeletonData.class);
            array.add("data/spine/yanhua.skel");
        }

        if (!array.contains("data/spine/win.skel", false)) {
            manager.load("data/spine/win.skel", SkeletonData.class);
            array.add("data/spine/win.skel");
        }

        if (!array.contains("data/spine/crown.skel", false)) {
            manager.load("data/spine/crown.skel", SkeletonData.class);
            array.add("data/spine/crown.skel");
        }

        if (!array.contains("data/spine/refreshz.skel", false)) {
            manager.load("data/spine/refreshz.skel", SkeletonData.class);
            array.add("data/spine/refreshz.skel");
        }

        if (!array.contains("data/spine/over.skel", false)) {
            manager.load("data/spine/over.skel", SkeletonData.class);
            array.add("data/spine/over.skel");
        }

        if (!array.contains("data/spine/hintz.skel", false)) {
            manager.load("data/spine/hintz.skel", SkeletonData.class);
            array.add("data/spine/hintz.skel");
        }
    }

    public void get() {
        conditionStarData = manager.get("data/spine/star.skel", SkeletonData.class);
        settingButtonData = manager.get("data/spine/setting.skel", SkeletonData.class);
        dailyButtonData = manager.get("data/spine/daily.skel", SkeletonData.class);
        gameButtonData = manager.get("data/spine/game.skel", SkeletonData.class);
        hintButtonData = manager.get("data/spine/hint.skel", SkeletonData.class);
        undoButtonData = manager.get("data/spine/undo.skel", SkeletonData.class);
        clickData = manager.get("data/spine/dianji.skel", SkeletonData.class);
        selectedData = manager.get("data/spine/daiji.skel", SkeletonData.class);
        impactData = manager.get("data/spine/atk.skel", SkeletonData.class);
        hintData = manager.get("data/spine/tishi.skel", SkeletonData.class);
        fireworksData = manager.get("data/spine/yanhua.skel", SkeletonData.class);
        victoryStarData = manager.get("data/spine/win.skel", SkeletonData.class);
        victoryCrownData = manager.get("data/spine/crown.skel", SkeletonData.class);
        shuffleData = manager.get("data/spine/refreshz.skel", SkeletonData.class);
        failedData = manager.get("data/spine/over.skel", SkeletonData.class);
        hintzData = manager.get("data/spine/hintz.skel", SkeletonData.class);
    }
}
