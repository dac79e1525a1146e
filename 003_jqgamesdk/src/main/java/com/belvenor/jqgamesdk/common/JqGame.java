package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.zenvono.pay.ZenvoNoSDK;

/**
 * The game's entry to the fusion SDK: stores its callbacks in SdkCallbacks and forwards each call,
 * lifecycle included, to FusionSdk.
 */
public class JqGame {

    /**
     * Set by exit; FusionSdk calls it when the SDK has logged out for the exit.
     */
    public static OnExitListener sOnExitListener;
    private static SwitchAccountListener sSwitchAccountListener;

    public static void init(Activity activity, IResult<String> callback) {
        SdkCallbacks.activity = activity;
        SdkCallbacks.initCallback = callback;
        FusionSdk.getInstance().initSdk(activity);
    }

    public static void login(Activity activity, IResult<LoginInfo> callback) {
        SdkCallbacks.activity = activity;
        SdkCallbacks.loginCallback = callback;
        FusionSdk.getInstance().login(activity);
    }

    public static void logout() {
        FusionSdk.getInstance().logout();
    }

    /**
     * Logs the account out, then tells the switch-account listener, so the game can log in again.
     */
    public static void switchAccount() {
        FusionSdk.getInstance().logout();
        if (sSwitchAccountListener != null) {
            sSwitchAccountListener.onLogout();
        }
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> callback) {
        SdkCallbacks.activity = activity;
        SdkCallbacks.payCallback = callback;
        FusionSdk.getInstance().pay(paymentInfo);
    }

    public static void commitRoleInfo(RoleInfo roleInfo) {
        FusionSdk.getInstance().commitRoleInfo(roleInfo);
    }

    /**
     * Asks the SDK to log out; its logout reaches FusionSdk, which calls the listener and ends the
     * process.
     */
    public static void exit(Activity activity, OnExitListener listener) {
        sOnExitListener = listener;
        ZenvoNoSDK.Logout(activity);
    }

    public static void onCreate(Activity activity) {
        SdkCallbacks.activity = activity;
        FusionSdk.getInstance().onHostCreate(activity);
    }

    public static void onStart(Activity activity) {
        FusionSdk.getInstance().onHostStart(activity);
    }

    public static void onResume(Activity activity) {
        FusionSdk.getInstance().onHostResume(activity);
    }

    public static void onPause(Activity activity) {
        FusionSdk.getInstance().onHostPause(activity);
    }

    public static void onStop(Activity activity) {
        FusionSdk.getInstance().onHostStop(activity);
    }

    public static void onRestart(Activity activity) {
        FusionSdk.getInstance().onHostRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionSdk.getInstance().onHostDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FusionSdk.getInstance().onNewIntent(activity, intent);
    }
}
