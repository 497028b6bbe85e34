/*
 * Singleton that forwards analytics events to the DoodleHelper given by setHelper, but only when
 * PlatformManager reports Android; on other platforms, log does nothing. The constants name event
 * categories.
 */
package com.ixvelor.mahjong;

public class FlurryManager {
    private DoodleHelper doodleHelper;
    public static final String LEVEL = "Level";
    public static final String DAILY = "Daily";
    public static final String CHAPTER = "Chapter";
    public static final String AD = "Ad";
    public static final String TIME = "Time";
    public static final String PLAY = "Play";
    public static final String VIEW = "View";

    public void setHelper(DoodleHelper helper) {
        doodleHelper = helper;
    }

    public void log(String category, String name) {
        // Reuses the category as the event name, so log(CHAPTER, "chapter_2") sends Chapter,
        // Chapter, chapter_2.
        log(category, category, name);
    }

    public void log(String category, String event, String name) {
        if(PlatformManager.instance.isAndroid()) {
            System.out.println("doodlehelper: flurry log");
            doodleHelper.log(category, event, name);
        }
    }

    private FlurryManager() {

    }

    public static final FlurryManager instance = new FlurryManager();

}
