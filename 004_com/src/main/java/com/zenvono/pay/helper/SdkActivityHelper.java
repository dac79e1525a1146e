package com.zenvono.pay.helper;

import android.app.Activity;

/** Closes an SDK screen once its last dialog is gone. */
public class SdkActivityHelper {
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
