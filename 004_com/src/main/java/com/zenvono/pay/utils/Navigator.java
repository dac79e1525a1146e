package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.entity.UserInfo;

/**
 * Opens the screens and web pages of the "more" menu and the Kotlin screens.
 */
public class Navigator {

    /** The web page of a menu entry; buriedKey names it in the page buried points. */
    public static void openWeb(Activity activity, String url, String title, String buriedKey) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("webview_buried_point_type_key", buriedKey);
        activity.startActivity(intent);
    }

    public static void openWebView(Activity activity, String url, String title, String buriedKey) {
        openWeb(activity, url, title, buriedKey);
    }

    public static void startActivity(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openService(Activity activity) {
        NavigationUtil.toCustomerService(activity);
    }

    /** The address with the logged-in user's token, for pages that know the user. */
    public static String buildUrl(String url) {
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        if (url == null || userInfo == null || userInfo.getToken() == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(userInfo.getToken());
    }
}
