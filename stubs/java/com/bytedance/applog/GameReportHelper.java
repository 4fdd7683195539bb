/*
 * Each event call only writes its arguments, separated by spaces, through AppLog.log under the tag
 * AppLog; nothing is reported anywhere else.
 */
package com.bytedance.applog;

/**
 * Stand-in for the Ocean Engine AppLog SDK's game events (ad attribution, not rebuilt): logs
 * each call with its values under the tag "AppLog" and does no more.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.log("onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.log("onEventLogin " + method + " " + success);
    }

    public static void onEventCreateGameRole(String role) {
        AppLog.log("onEventCreateGameRole " + role);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.log("onEventUpdateLevel " + level);
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean virtual,
                                       String currencyType, String currency, boolean success, int amount) {
        AppLog.log("onEventCheckOut " + type + " " + name + " " + id + " " + num + " " + virtual + " "
                + currencyType + " " + currency + " " + success + " " + amount);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.log("onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
