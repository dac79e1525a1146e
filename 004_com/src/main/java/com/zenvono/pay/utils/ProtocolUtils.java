package com.zenvono.pay.utils;

import android.app.Activity;

import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.ZenvoNoPaySDK;

/** The screens that web pages and pay dialogs open (NavigationUtil), and the service and help pages. */
public class ProtocolUtils {
    public static void openCharge(Activity activity) {
        NavigationUtil.openCharge(activity);
    }

    public static void openCoupon(Activity activity) {
        NavigationUtil.openCoupon(activity);
    }

    public static void openGift(Activity activity) {
        NavigationUtil.openGift(activity);
    }

    public static void openMessage(Activity activity) {
        NavigationUtil.openMessage(activity);
    }

    /** The customer service page. */
    public static void openPage(Activity activity) {
        ActionLauncher.openWebPage(activity, SdkConfig.getServicePage(), ZenvoNoPaySDK.getString("af_service"));
    }

    /** The user agreement. */
    public static void show(Activity activity) {
        ActionLauncher.openWebPage(activity, SdkConfig.getProtocolUrl(), ZenvoNoPaySDK.getString("user_agreement"));
    }

    /** What to do when the code does not come: call the service phone. */
    public static void showNotReceiveCodeHelp(Activity activity) {
        NoticeUtil.showNotice(activity, String.format(ZenvoNoPaySDK.getString("af_code_help"), SdkConfig.getServicePhone()));
    }
}
