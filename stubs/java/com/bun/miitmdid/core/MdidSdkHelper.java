package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt): this device
 * offers no identifier, and the listener is told so.
 */
public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.onSupport(false, null);
    }
}
