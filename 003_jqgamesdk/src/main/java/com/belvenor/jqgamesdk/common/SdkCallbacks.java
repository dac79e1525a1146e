package com.belvenor.jqgamesdk.common;

import android.app.Activity;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * The game's callbacks and Activity, stored by JqGame for FusionSdk's results.
 */
public class SdkCallbacks {

    public static Activity activity;
    public static IResult<String> initCallback;
    public static IResult<LoginInfo> loginCallback;
    public static IResult<String> payCallback;

    public static void notifyInitSuccess(String message) {
        ToastUtils.show(message);
        if (initCallback != null) {
            initCallback.onSuccess(message);
        }
    }

    public static void notifyInitFailure(String message) {
        ToastUtils.show(message);
        if (initCallback != null) {
            initCallback.onFail(message);
        }
    }
}
