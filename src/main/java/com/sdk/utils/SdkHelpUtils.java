/*
 * Returns whatever MainActivity.THIS currently holds.
 */
package com.sdk.utils;

import android.app.Activity;

import demo.MainActivity;

public class SdkHelpUtils {

    public static Activity getMainActivity() {
        return MainActivity.THIS;
    }
}
