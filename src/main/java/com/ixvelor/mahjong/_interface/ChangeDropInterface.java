package com.ixvelor.mahjong._interface;

/**
 * Implemented by the screens that open ChangeDropGroup.
 */
public interface ChangeDropInterface {
    /** Called after a new backdrop is chosen and loaded. */
    void changeDrop();

    /** Called for a locked backdrop, with the index of its month's gift. */
    void showLocked(int dropIndex);
}
