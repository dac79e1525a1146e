package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import net.wequick.small.Small;

/** The calls a game makes, over ZenvoNoPaySDK. */
public class ZenvoNoSDK {

    /** From the game's Application: the SDK finds its resources through it. */
    public static void init(Application application) {
        Small.preSetUp(application);
    }

    public static void sdkInit(Activity activity, ZenvoNoSDKListener listener) {
        ZenvoNoPaySDK.getInstance().init(activity, listener);
    }

    public static void Login(Activity activity) {
        ZenvoNoPaySDK.getInstance().syvotorLogin(activity);
    }

    public static void Logout(Activity activity) {
        ZenvoNoPaySDK.getInstance().syvotorLogout(activity);
    }

    public static void changeAccount(Activity activity) {
        ZenvoNoPaySDK.getInstance().changeAccount(activity);
    }

    public static void pay(Activity activity, OrderInfo orderInfo, String notifyUrl) {
        ZenvoNoPaySDK.getInstance().syvoTorPay(activity, orderInfo, notifyUrl);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String zoneId,
            String zoneName) {
        ZenvoNoPaySDK.getInstance().setRoleData(activity, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void roleUpgrade(Activity activity, int level, String levelName) {
        ZenvoNoPaySDK.getInstance().roleUpgrade(activity, level, levelName);
    }
}
