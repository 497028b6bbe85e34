/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper.time;

public interface GetServerTimeListener {
    /** The server time in seconds, or -1 when the fetch failed. */
    void onServerTimeRecived(long time);
}
