package com.action.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The times of the last app start and activation, and the intervals that decide when they are reported again.
 */
public class ActivityStore {
    private static final String PREFS = "gdt_action_sdk";
    private static final long DEFAULT_ACTIVATE_INTERVAL = 30L * 24 * 60 * 60 * 1000;
    private static final long DEFAULT_START_INTERVAL = 30L * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastStartTime(Context context) {
        return prefs(context).getLong("start_time", 0);
    }

    public static long getLastActivateTime(Context context) {
        return prefs(context).getLong("activate_time", 0);
    }

    public static long getActivateInterval(Context context) {
        return prefs(context).getLong("activate_interval", DEFAULT_ACTIVATE_INTERVAL);
    }

    public static long getStartInterval(Context context) {
        return prefs(context).getLong("start_interval", DEFAULT_START_INTERVAL);
    }

    public static void saveStartTime(Context context, long time) {
        prefs(context).edit().putLong("start_time", time).apply();
    }

    public static void saveActivateTime(Context context, long time) {
        prefs(context).edit().putLong("activate_time", time).apply();
    }
}
