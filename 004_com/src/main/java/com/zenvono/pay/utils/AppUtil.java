package com.zenvono.pay.utils;

import android.content.Context;

/** CommonUtil under the names the gift screens use. */
public class AppUtil {
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }

    public static void openBrowser(Context context, String url) {
        CommonUtil.openBrowser(context, url);
    }

    public static void copy(String text, Context context) {
        CommonUtil.copyToClipboard(text, context);
    }

    /** A time in seconds, given as text, as its day. */
    public static String timeFormat(String seconds) {
        return CommonUtil.formatDate(seconds);
    }
}
