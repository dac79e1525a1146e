package com.zenvono.pay.analytics;

import android.content.Context;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.HttpUtil;

import java.util.Map;

/**
 * Hands the SDK's accounts, pay results and role uploads on to every analytics SDK; each one without its keys stays
 * off, as BaseStatsSdk keeps it.
 */
public class OrderReporter {
    private static final BaseStatsSdk[] SDKS = {DataFocusSdk.INSTANCE, DataEyeSdk.INSTANCE, GdtSdk.INSTANCE,
            TeaAgentAnalytics.INSTANCE, TrackingIoAnalytics.INSTANCE};

    /** A value of the app config (the APK comment or the manifest meta-data) by its key, or null. */
    public interface Config {
        Object get(String key);
    }

    /** Takes the analytics SDKs' keys from the app config, under the names of their HttpUtil fields. */
    public static void readKeys(Config config) {
        HttpUtil.Tencent_UserActionSetID = value(config, "Tencent_UserActionSetID");
        HttpUtil.Tencent_AppSecretKey = value(config, "Tencent_AppSecretKey");
        HttpUtil.APP_LOG_APPID = value(config, "APP_LOG_APPID");
        HttpUtil.APP_LOG_APPNAME = value(config, "APP_LOG_APPNAME");
        HttpUtil.trackingIO_APPKEY = value(config, "trackingIO_APPKEY");
    }

    private static String value(Config config, String key) {
        Object value = config.get(key);
        return value == null ? "" : value.toString();
    }

    public static void init(Context context) {
        for (BaseStatsSdk sdk : SDKS) {
            sdk.initSdk(context);
        }
    }

    /** A user that just logged in (action type 2) or registered (any other). */
    public static void reportAccount(UserInfo userInfo) {
        for (BaseStatsSdk sdk : SDKS) {
            if (userInfo.getActionType() == 2) {
                sdk.reportLogin(userInfo);
            } else {
                sdk.reportRegister(userInfo);
            }
        }
    }

    public static void reportWechatPaySuccess(OrderInfo orderInfo) {
        reportPayment(orderInfo, "Wechat");
    }

    public static void reportUnionPaySuccess(OrderInfo orderInfo) {
        reportPayment(orderInfo, "UnionPay");
    }

    public static void reportAlipaySuccess(OrderInfo orderInfo) {
        reportPayment(orderInfo, "AliPay");
    }

    public static void reportFreeOrderSuccess(OrderInfo orderInfo) {
        reportPayment(orderInfo, "ZenvoNo");
    }

    private static void reportPayment(OrderInfo orderInfo, String payType) {
        for (BaseStatsSdk sdk : SDKS) {
            sdk.reportPayment(orderInfo, payType);
        }
    }

    public static void report(String event, Map<String, String> data) {
        for (BaseStatsSdk sdk : SDKS) {
            sdk.reportCustomEvent(event, data);
        }
    }
}
