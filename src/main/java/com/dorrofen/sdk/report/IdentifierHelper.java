/*
 * Wraps MdidSdkHelper.InitSdk so that each call spawns a new thread and returns to the caller at
 * once.
 */
package com.dorrofen.sdk.report;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;

public final class IdentifierHelper {

    /**
     * 在子线程中初始化MDID SDK，结果通过listener回调
     */
    public static void initIdentifier(final Context context, final IIdentifierListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MdidSdkHelper.InitSdk(context, false, listener);
            }
        }).start();
    }
}
