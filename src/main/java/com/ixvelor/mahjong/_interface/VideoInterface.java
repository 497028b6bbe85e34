package com.ixvelor.mahjong._interface;

/**
 * Receives the reward when a rewarded video closes.
 */
public interface VideoInterface {
    void videoCallBack();
}
