/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

import android.app.Activity;

/** The app's side of the SDK: its ad units and the callbacks. */
public interface DoodleAdsListener {
    Activity getActivity();

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsReady(AdsType type);

    BannerConfig[] getAdmobBannerConfigs();

    void onVideoShowStart(AdsType type);
}
