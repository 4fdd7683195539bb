package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for the AndroidX MultiDex library (not served here). The platform loads every dex
 * file itself on the API levels this app runs on, so there is nothing to install.
 */
public final class MultiDex {

    public static void install(Context context) {
    }
}
