package com.itsnows.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the upgrade library's helper (not served here).
 */
public final class UpgradeUtil {

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
