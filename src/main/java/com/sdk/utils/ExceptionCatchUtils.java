/*
 * Installs, once per process, a default uncaught-exception handler that uploads the stack trace
 * and then hands the crash to whichever handler was installed before it.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * 未捕获异常：上传堆栈后交给原有的处理器
 */
public class ExceptionCatchUtils {

    public static void catchException() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Returning when ours is already installed keeps repeated calls from wrapping it around
        // itself and uploading each crash twice.
        if (previous instanceof UploadHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new UploadHandler(previous));
    }

    private static class UploadHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        UploadHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Upload errors are caught so the earlier handler still runs; when there was no
            // earlier handler, nothing more happens here.
            try {
                UploadLogUtils.uploadLog(Log.getStackTraceString(throwable));
            } catch (Exception e) {
                Log.e("ExceptionCatchUtils", "upload failed", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
