package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.WebActivity;

/** Opens the SDK screen that a float ball tap or a notice names. */
public class ActionLauncher {
    /** actionType: the type of ZenvoNoPaySDK.openSDKActivity. */
    public static void launch(Activity activity, int actionType) {
        ZenvoNoPaySDK.getInstance().openSDKActivity(activity, actionType);
    }

    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
