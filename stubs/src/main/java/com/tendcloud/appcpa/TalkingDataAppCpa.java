// Stand-in for TalkingData's ad-tracking SDK (TalkingDataAppCpa): it keeps the app id and channel from init
// and reports each event (stubs.vendor.Reports, an "event TalkingData ..." line); events before init are dropped.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import stubs.vendor.Reports;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingData";
    private static String appId;
    private static String channel;

    public static void init(Context context, String appId, String channel) {
        TalkingDataAppCpa.appId = appId;
        TalkingDataAppCpa.channel = channel;
        Reports.add(TAG, "init " + appId + " " + channel);
    }

    private static void event(String text) {
        if (appId == null) {
            Log.w(TAG, "not initialised, dropped: " + text);
            return;
        }
        Reports.add(TAG, text);
    }

    public static void onLogin(String accountId) {
        event("login " + accountId);
    }

    public static void onCreateRole(String roleName) {
        event("createRole " + roleName);
    }

    public static void onPay(String orderId, String item, int amount, String currency, String payType) {
        event("pay " + orderId + " " + item + " " + amount + " " + currency + " " + payType);
    }

    public static void onRegister(String accountId) {
        event("register " + accountId);
    }
}
