package com.gism.sdk;

import android.util.Log;

/**
 * Stand-in for the GISM attribution SDK (ad attribution, not rebuilt): logs each call with its
 * values under the tag "GismSDK" and does no more.
 */
public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void onEvent(GismEvent event) {
        Log.i(TAG, "onEvent " + event);
    }
}
