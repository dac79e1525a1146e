package com.zenvono.pay.utils;

import android.content.Context;

/** DensityUtil under the name the pay screens use. */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
