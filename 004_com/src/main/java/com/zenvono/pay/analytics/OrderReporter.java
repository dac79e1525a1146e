package com.zenvono.pay.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Hands pay results and role uploads on to the analytics.
 */
public class OrderReporter {
    private static final String TAG = "OrderReporter";

    public static void report(String event, Map<String, String> data) {
        Log.i(TAG, event + " " + data);
    }
}
