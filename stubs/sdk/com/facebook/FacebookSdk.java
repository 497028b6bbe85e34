/*
 * Stand-in for the Facebook SDK, which this build does not bring in. Only the members the game
 * calls; nothing is sent.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        System.out.println("FacebookSdk: initialized for " + context.getPackageName());
    }
}
