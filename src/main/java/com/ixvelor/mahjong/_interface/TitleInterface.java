package com.ixvelor.mahjong._interface;

/**
 * Implemented by the screens under a TitleGroup: its back button calls titleBack().
 */
public interface TitleInterface {
    void titleBack();
}
