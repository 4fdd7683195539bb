package com.bytedance.applog;

/**
 * Stand-in for the Ocean Engine AppLog SDK's logger type (ad attribution, not rebuilt).
 */
public interface ILogger {
    void log(String logStr, Throwable throwable);
}
