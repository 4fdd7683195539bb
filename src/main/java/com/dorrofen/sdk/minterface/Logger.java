/*
 * Thin wrappers over android.util.Log at debug, info and verbose levels, all under the one tag
 * GAGameSDK that the tests filter on.
 */
package com.dorrofen.sdk.minterface;

import android.util.Log;

public class Logger {
    private static final String TAG = "GAGameSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }
}
