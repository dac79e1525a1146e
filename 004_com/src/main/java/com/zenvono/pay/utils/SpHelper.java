package com.zenvono.pay.utils;

import android.content.Context;

/** SpUtil under the names of ZenvoNoPaySDK: the same settings file. */
public class SpHelper {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SpUtil.getBoolean(context, key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SpUtil.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SpUtil.putLong(context, key, value);
    }
}
