package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.activity.WebActivity;

/** Opens a pay page: in the SDK's web screen, or in the browser. */
public class WebPayLauncher {
    public static void launch(Activity activity, boolean inBrowser, String url) {
        if (inBrowser) {
            CommonUtil.openBrowser(activity, url);
        } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }
}
