package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.activity.WebActivity;

/** Opens the SDK's screens and its web page screen. */
public class Navigator {

    /** The web page screen with the url, its title and the analytics key of the page. */
    public static void openWebView(Activity activity, String url, String title, String buriedPointType) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("webview_buried_point_type_key", buriedPointType);
        activity.startActivity(intent);
    }

    /** The url with the app id, retailer and device id of the signed pages. */
    public static String buildUrl(String url) {
        return SdkConfig.buildSignedUrl(url + (url.contains("?") ? "&" : "?"));
    }

    public static void startActivity(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
