package com.action.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "GDTAction";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
