package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in for the GDT user-action SDK's game events (ad attribution, not rebuilt): logs each
 * call with its values under the tag "GDTAction" and does no more.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "onLogin " + method + " " + success);
    }

    public static void onCreateRole(String roleId) {
        Log.i(GDTAction.TAG, "onCreateRole " + roleId);
    }

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "onUpdateLevel " + level);
    }

    public static void onCheckout(String orderId, String name, String contentId, int num, boolean virtual,
                                  String type, String price, boolean success) {
        Log.i(GDTAction.TAG, "onCheckout " + orderId + " " + name + " " + contentId + " " + num + " "
                + virtual + " " + type + " " + price + " " + success);
    }

    public static void onPurchase(String orderId, String name, String contentId, int num, String channel,
                                  String currency, int amount, boolean success) {
        Log.i(GDTAction.TAG, "onPurchase " + orderId + " " + name + " " + contentId + " " + num + " "
                + channel + " " + currency + " " + amount + " " + success);
    }
}
