package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.activity.BoundPhoneActivity;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.KefuActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.RealNameActivity;
import com.zenvono.pay.activity.RechargeActivity;

/** Opens the SDK's screens. */
public class NavigationUtil {
    private static void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openCharge(Activity activity) {
        open(activity, RechargeActivity.class);
    }

    public static void openCoupon(Activity activity) {
        open(activity, CardActivity.class);
    }

    public static void openGift(Activity activity) {
        open(activity, GameGiftBagActivity.class);
    }

    public static void openMessage(Activity activity) {
        open(activity, MessageActivity.class);
    }

    public static void openBindPhone(Activity activity) {
        open(activity, BoundPhoneActivity.class);
    }

    public static void openRealName(Activity activity) {
        open(activity, RealNameActivity.class);
    }

    public static void toCustomerService(Activity activity) {
        open(activity, KefuActivity.class);
    }
}
