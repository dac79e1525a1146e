package com.zenvono.pay.utils;

import android.app.Activity;

import com.zenvono.lib.utils.LogUtil;

/**
 * Opens the SDK screen that a link names by its last path segment, as the web pages' zy:// links do
 * (zy://sdk/go_charge opens the recharge).
 */
public class SchemeRouter {

    public static void route(Activity activity, String uri) {
        if (uri == null) {
            return;
        }
        String method = uri.substring(uri.lastIndexOf("/") + 1);
        LogUtil.e("SchemeRouter", "route: " + method);
        switch (method) {
            case "go_charge":
                NavigationUtil.openCharge(activity);
                break;
            case "go_message":
                NavigationUtil.openMessage(activity);
                break;
            case "go_coupon":
                NavigationUtil.openCoupon(activity);
                break;
            case "go_gift":
                NavigationUtil.openGift(activity);
                break;
            case "go_realname":
                NavigationUtil.openRealName(activity);
                break;
            case "go_bindphone":
                NavigationUtil.openBindPhone(activity);
                break;
            default:
                break;
        }
    }
}
