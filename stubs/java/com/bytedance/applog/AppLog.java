package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Ocean Engine AppLog SDK (ad attribution, not rebuilt): logs each call with
 * its values under the tag "AppLog", also to the configured logger, and does no more.
 */
public class AppLog {
    static final String TAG = "AppLog";
    private static ILogger logger;

    public static void init(Context context, InitConfig config) {
        logger = config.logger;
        log("init " + config);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        log("onEventV3 " + event + " " + params);
    }

    static void log(String message) {
        Log.i(TAG, message);
        if (logger != null) {
            logger.log(message, null);
        }
    }
}
