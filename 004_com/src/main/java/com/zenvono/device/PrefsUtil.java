package com.zenvono.device;

import android.content.Context;

public class PrefsUtil {
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value)
                .commit();
    }

    public static String getString(Context context, String key,
            String defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key,
                defaultValue);
    }

}
