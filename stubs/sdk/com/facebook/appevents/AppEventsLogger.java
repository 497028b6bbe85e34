/*
 * Stand-in for the Facebook SDK, which this build does not bring in. Only the members the game
 * calls; nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        System.out.println("AppEventsLogger: activateApp " + context.getPackageName());
    }
}
