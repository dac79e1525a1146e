package com.zenvono.pay.utils;

import android.content.Context;

public class DensityUtil {
    /** Width to height of a notice image. */
    private static final float IMAGE_RATIO = 4f / 3f;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getWidthByHeight(int height) {
        return (int) (height * IMAGE_RATIO);
    }

    public static int getHeightByWidth(int width) {
        return (int) (width / IMAGE_RATIO);
    }
}
