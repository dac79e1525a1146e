package com.zenvono.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of text values kept between runs (the snapshot of installed apps).
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    public KeyValueStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
