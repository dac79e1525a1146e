package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BoundPhoneActivity;
import com.zenvono.pay.activity.KefuActivity;
import com.zenvono.pay.activity.RealNameActivity;
import com.zenvono.pay.dialog.TipDialog;

/**
 * Opens the SDK's screens from links in web pages, notices and dialogs.
 */
public class NavigationUtil {

    public static void openCharge(Activity activity) {
        ZenvoNoPaySDK.getInstance().openSDKActivity(activity, 3);
    }

    public static void openMessage(Activity activity) {
        ZenvoNoPaySDK.getInstance().openSDKActivity(activity, 1);
    }

    public static void openCoupon(Activity activity) {
        ZenvoNoPaySDK.getInstance().openSDKActivity(activity, 4);
    }

    public static void openGift(Activity activity) {
        ZenvoNoPaySDK.getInstance().openSDKActivity(activity, 5);
    }

    public static void openRealName(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RealNameActivity.class), 11);
    }

    public static void openBindPhone(Activity activity) {
        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        intent.putExtra("title", ZenvoNoPaySDK.getString("bind_phone"));
        activity.startActivityForResult(intent, 1);
    }

    public static void toCustomerService(Activity activity) {
        activity.startActivity(new Intent(activity, KefuActivity.class));
    }

    /** The page where the user gets help with a payment: customer service. */
    public static void openPage(Activity activity) {
        toCustomerService(activity);
    }

    /** What to do when the SMS code does not come. */
    public static void showNotReceiveCodeHelp(Activity activity) {
        TipDialog dialog = new TipDialog(activity, ZenvoNoPaySDK.getString("lbl_not_receive_code"), null,
                ZenvoNoPaySDK.getString("af_user_know"));
        dialog.setContentChar(ZenvoNoPaySDK.getString("af_not_receive_code_help"));
        dialog.hideCancel();
        dialog.show();
    }

    public static void show(Activity activity) {
        showNotReceiveCodeHelp(activity);
    }
}
