package com.zenvono.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

public class StringUtil {

    /** An id the server cannot take: empty, or holding anything but letters, digits, '_' and '-'. */
    public static boolean isIllegal(String id) {
        return TextUtils.isEmpty(id) || !id.matches("[A-Za-z0-9_-]+");
    }

    /** A dialog may show over a live activity only. */
    public static boolean canShowDialog(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
