/*
 * Static logger: init or setLogLevel sets the threshold, and log drops calls below it, then writes
 * to Log and to any registered callback.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * 日志：输出到 android.util.Log 与回调，低于日志级别的不输出
 */
public class MyLogUtils {
    private static int logLevel = Log.VERBOSE;
    private static LogCallBack logCallBack;

    public interface LogCallBack {
        void onLog(String tag, int level, String msg);
    }

    public static void init(int level, LogCallBack callBack) {
        logLevel = level;
        logCallBack = callBack;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(int level, String tag, String msg, Object... args) {
        // Example: with threshold Log.INFO (4), d at DEBUG (3) is dropped while i and e pass; the
        // default VERBOSE lets everything through.
        if (level < logLevel) {
            return;
        }
        // Formatting only when args are given lets a message containing % be logged as it is.
        String text = args.length > 0 ? String.format(msg, args) : msg;
        Log.println(level, tag, text);
        if (logCallBack != null) {
            logCallBack.onLog(tag, level, text);
        }
    }
}
