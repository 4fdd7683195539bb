package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GDT user-action SDK (ad attribution, not rebuilt): logs each call with its
 * values under the tag "GDTAction" and does no more.
 */
public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " " + appSecretKey + " " + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }
}
