package com.zenvono.pay.utils;

import android.content.Context;
import android.view.View;

/** ResourceUtil under the name the float ball and some screens use. */
public class ResUtil {
    public static int getId(Context context, String name) {
        return ResourceUtil.getIdId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return ResourceUtil.getIdId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int getColorId(Context context, String name) {
        return ResourceUtil.getColorId(context, name);
    }

    public static int getColor(Context context, String name) {
        return ResourceUtil.getColor(context, name);
    }

    public static View findViewByName(Context context, View rootView, String name) {
        return ResourceUtil.findViewByName(context, rootView, name);
    }

    public static View inflateLayout(Context context, String name) {
        return ResourceUtil.inflateLayout(context, name);
    }
}
