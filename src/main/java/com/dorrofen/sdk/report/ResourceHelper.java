/*
 * Looks resources up by type and name in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package com.dorrofen.sdk.report;

import android.content.Context;

public class ResourceHelper {

    /**
     * 按类型与名称取应用内资源的id
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
