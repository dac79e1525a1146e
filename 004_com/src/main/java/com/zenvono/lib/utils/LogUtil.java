package com.zenvono.lib.utils;

import android.util.Log;

/**
 * The SDK's log, off unless enabled.
 */
public class LogUtil {
    private static boolean logEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable e) {
        if (logEnabled) {
            Log.e(tag, "", e);
        }
    }
}
