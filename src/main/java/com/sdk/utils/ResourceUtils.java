/*
 * Stores the application context rather than the caller's, so the static field holds no activity,
 * plus an enable flag.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 资源管理
 */
public class ResourceUtils {
    private static Context context;
    private static boolean enabled;

    public static void init(Context ctx, boolean enable) {
        context = ctx.getApplicationContext();
        enabled = enable;
    }
}
