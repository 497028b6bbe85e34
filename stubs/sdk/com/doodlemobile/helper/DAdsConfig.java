/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

/** One ad unit: its network, its id and, for some networks, a placement. */
public class DAdsConfig {
    public final AdsType type;
    public final String id;
    public final String placement;

    public DAdsConfig(AdsType type, String id) {
        this(type, id, null);
    }

    public DAdsConfig(AdsType type, String id, String placement) {
        this.type = type;
        this.id = id;
        this.placement = placement;
    }
}
