package com.zenvono.pay.utils;

import android.content.Context;

/** ResourceUtil under the name some screens use. */
public class AFResourceUtil {
    public static int getId(Context context, String name) {
        return ResourceUtil.getIdId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return ResourceUtil.getStringId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return ResourceUtil.getStyleId(context, name);
    }
}
