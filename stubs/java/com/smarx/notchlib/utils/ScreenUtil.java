package com.smarx.notchlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the notch library's screen helper (not served here).
 */
public class ScreenUtil {

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
