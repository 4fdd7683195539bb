package com.smarx.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;

/**
 * Stand-in for the notch library (not served here): reads the display cutout of the activity's
 * window; a display without one has no notch.
 */
public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        info.hasNotch = cutout != null && !cutout.getBoundingRects().isEmpty();
        if (info.hasNotch) {
            info.notchRects = cutout.getBoundingRects();
        }
        callback.onResult(info);
    }
}
