/*
 * Stand-in for the Flurry analytics SDK, which this build does not bring in. Only the members the
 * game calls; events are printed instead of sent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
        System.out.println("FlurryAgent: start session");
    }

    public static void onEndSession(Context context) {
        System.out.println("FlurryAgent: end session");
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        System.out.println("FlurryAgent: " + event + " " + parameters);
    }
}
