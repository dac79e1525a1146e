package com.belvenor.jqgamesdk.utils;

import android.util.Log;

public class LogUtils {

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }
}
