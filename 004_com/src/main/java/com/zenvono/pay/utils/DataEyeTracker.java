/*
 * Forwards account, payment and custom events to the DataEye tracking agent. init registers the
 * agent with HttpUtil.dataEyeAppId and a channel of "DEA_" plus HttpUtil.retailer, so those
 * statics must be set before it runs. The track methods check only the static enabled flag, which
 * starts true and turns false only when init throws. The agent calls sit in try blocks that
 * swallow their exceptions.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;

import java.util.Map;

@SuppressWarnings("unused")
public class DataEyeTracker {
    private static boolean enabled = true;

    public static void init(Context context) {
        // With no app id configured, init does nothing and enabled stays true.
        if (!TextUtils.isEmpty(HttpUtil.dataEyeAppId)) {
            try {
                DCTrackingAgent.initWithAppIdAndChannelId(context, HttpUtil.dataEyeAppId, "DEA_" + HttpUtil.retailer);
            } catch (Exception e) {
                enabled = false;
            }
        }
    }

    public static void trackAccount(UserInfo userInfo) {
        if (enabled) {
            // Any action type other than 0, 1 or 2 sends nothing.
            int type = userInfo.getActionType();
            try {
                // 0、1 为注册，2 为登录
                if (type == 0 || type == 1) {
                    Logger.error("DataEye", "dataEye+注册行为,type=" + type);
                    DCTrackingPoint.createAccount(buildAccountId(userInfo));
                } else if (type == 2) {
                    Logger.error("DataEye", "dataEye+登录行为,type=" + type);
                    DCTrackingPoint.login(buildAccountId(userInfo));
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void trackPayment(OrderInfo orderInfo, String paySource) {
        if (enabled) {
            Logger.error("DataEye", "我方订单号：" + orderInfo.getGenerateOrderId());
            try {
                // The account id comes from the SDK's current user, not from the order; the amount
                // is converted with Double.valueOf and always reported in CNY.
                DCTrackingPoint.paymentSuccess(buildAccountId(ZenvoNoPaySDK.getInstance().getUserInfo()),
                        orderInfo.getGenerateOrderId(), Double.valueOf(orderInfo.getPayAmount()), "CNY", paySource);
            } catch (Exception ignored) {
            }
        }
    }

    public static void trackWechatPayment(OrderInfo orderInfo) {
        trackPayment(orderInfo, "Wechat");
    }

    public static void trackAliPayment(OrderInfo orderInfo) {
        trackPayment(orderInfo, "AliPay");
    }

    public static void trackUnionPayment(OrderInfo orderInfo) {
        trackPayment(orderInfo, "UnionPay");
    }

    public static void trackZenvoNoPayment(OrderInfo orderInfo) {
        trackPayment(orderInfo, "ZenvoNo");
    }

    public static String buildAccountId(UserInfo userInfo) {
        String account = "";
        if (userInfo != null) {
            // Built as ucId_openId; a null user gives the empty string.
            account = userInfo.getUcId() + "_" + userInfo.getOpenId();
            Logger.error("DataEye", "accountId:" + account);
        }
        return account;
    }

    public static void trackEvent(String eventId, Map<String, String> attributes) {
        // The event id is logged even when tracking is disabled.
        Logger.error("DataEye", "onEvent:" + eventId);
        if (enabled) {
            try {
                DCTrackingPoint.setEffectPoint(eventId, attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
