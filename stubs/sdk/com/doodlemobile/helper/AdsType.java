/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

public enum AdsType {
    Facebook, Admob, UnityAds
}
