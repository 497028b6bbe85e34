/*
 * Declares the platform bridge that shared game code calls for network checks, event logging,
 * interstitial, video and banner ads, rating, device checks and notifications. A concrete subclass
 * must supply every method.
 */
package com.ixvelor.mahjong;

public abstract class DoodleHelper {
    public abstract void reconnect();

    public abstract boolean isNetwork();

    public abstract void log(String category, String event, String str);

    public abstract void showInterstitial();

    public abstract boolean isInterstitialReady();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    public abstract void showBanner();

    public abstract void closeBanner();

    public abstract boolean isBannerVisible();

    public abstract boolean isBannerLoaded();

    public abstract void rate();

    public abstract boolean isPhoneLow();

    public abstract boolean isSpPhone();

    public abstract void initNotification();

    public abstract void addNotification();
}
