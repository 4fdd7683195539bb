package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Kuaishou monitor SDK (ad attribution, not rebuilt): logs each call with its
 * values under the tag "TurboAgent" and does no more.
 */
public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }
}
