package com.zenvono.pay.utils;

/** The lib log under the pay package's name. */
public class LogUtil {
    public static void e(String tag, String msg) {
        com.zenvono.lib.utils.LogUtil.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.zenvono.lib.utils.LogUtil.i(tag, msg);
    }
}
