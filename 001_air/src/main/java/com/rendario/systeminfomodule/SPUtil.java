package com.rendario.systeminfomodule;

import android.content.Context;

/**
 * Texts kept in the module's private shared preferences.
 */
public class SPUtil {
    private static final String NAME = "systeminfomodule";

    public static String getString(String key, String defValue, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
