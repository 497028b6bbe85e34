/*
 * Stand-in for the DoodleMobile ad helper SDK, which is not served by any package registry.
 * Only the members the game calls; no network, no real ads.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.doodlemobile.helper.time.GetServerTimeListener;

public class DDHelper {
    /**
     * Answers on the UI thread with this machine's clock in seconds, or with the system property
     * doodle.time (seconds) when it is set. With the system property doodle.offline set to true
     * the fetch fails and answers -1.
     */
    public static void fetchServerTime(boolean retry, final GetServerTimeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onServerTimeRecived(Boolean.getBoolean("doodle.offline")
                        ? -1 : Long.getLong("doodle.time", System.currentTimeMillis() / 1000));
            }
        });
    }

    /** Opens the app's store page. */
    public static void rating(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
