package com.zenvono.pay.utils;

import android.content.Context;

public class BrowserUtil {
    public static void openUrl(Context context, String url) {
        CommonUtil.openBrowser(context, url);
    }

    public static String maskMobile(String mobile) {
        return CommonUtil.maskPhone(mobile);
    }
}
