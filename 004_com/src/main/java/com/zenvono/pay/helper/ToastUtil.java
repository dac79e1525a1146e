package com.zenvono.pay.helper;

import android.content.Context;

/** The pay utils' ToastUtil under the helper package. */
public class ToastUtil {
    public static void show(Context context, String msg) {
        com.zenvono.pay.utils.ToastUtil.show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        com.zenvono.pay.utils.ToastUtil.show(context, msg);
    }
}
