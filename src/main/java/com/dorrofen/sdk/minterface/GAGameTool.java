/*
 * True only for ORIENTATION_PORTRAIT, so landscape, square and undefined configurations all count
 * as not portrait.
 */
package com.dorrofen.sdk.minterface;

import android.content.Context;
import android.content.res.Configuration;

public class GAGameTool {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
