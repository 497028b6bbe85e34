/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

/** One banner unit. */
public class BannerConfig {
    public final AdsType type;
    public final String id;
    public final boolean top;
    public final BannerSize size;

    public BannerConfig(AdsType type, String id, boolean top, BannerSize size) {
        this.type = type;
        this.id = id;
        this.top = top;
        this.size = size;
    }
}
