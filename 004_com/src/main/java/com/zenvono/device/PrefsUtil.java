package com.zenvono.device;

import android.content.Context;

public class PrefsUtil {
    public static void putString(Context context, String key, String value) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously on the calling thread.
        context.getSharedPreferences("config", 0).edit().putString(key, value)
                .commit();
    }

    public static String getString(Context context, String key,
            String defaultValue) {
        return context.getSharedPreferences("config", 0).getString(key,
                defaultValue);
    }

}
