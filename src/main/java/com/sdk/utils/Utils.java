/*
 * Reads application meta-data by key, returning null when the package, the bundle or the key is
 * absent.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * 读取AndroidManifest中application的meta-data（数字形式的值也以文本返回）
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns numeric values, such as an Integer 77, into the text "77".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
