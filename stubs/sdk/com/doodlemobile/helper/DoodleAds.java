/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ads that are always loaded and show nothing. The state is kept: a banner shows until it is
 * hidden, and each shown interstitial or video closes at once, its callbacks posted to the UI
 * thread as the SDK posts them.
 */
public class DoodleAds {
    private static DoodleAdsListener listener;
    private static Handler handler;
    private static boolean bannerVisible;
    public static int interstitialsShown;

    public static void onCreate(Activity activity, final DoodleAdsListener adsListener) {
        listener = adsListener;
        handler = new Handler(Looper.getMainLooper());
        bannerVisible = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoaded();
                listener.onVideoAdsReady(videoType());
            }
        });
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
        bannerVisible = false;
    }

    public static boolean hasInterstitialAdsReady() {
        return listener != null && listener.getInterstitialConfigs().length > 0;
    }

    public static void showInterstitial() {
        if (!hasInterstitialAdsReady()) return;
        interstitialsShown++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClosed();
            }
        });
    }

    /** Banner i is loaded when the app configured it. */
    public static boolean isBannerLoaded(int i) {
        return listener != null && i < listener.getAdmobBannerConfigs().length;
    }

    public static boolean isBannerVisible(int i) {
        return bannerVisible && isBannerLoaded(i);
    }

    public static void showBanner(boolean show) {
        bannerVisible = show && isBannerLoaded(0);
    }

    public static boolean isVideoAdsReady() {
        return listener != null && listener.getVideoAdsConfigs().length > 0;
    }

    public static void showVideoAds() {
        if (!isVideoAdsReady()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoShowStart(videoType());
                listener.onVideoAdsClosed(videoType());
            }
        });
    }

    private static AdsType videoType() {
        return listener.getVideoAdsConfigs()[0].type;
    }
}
