// Stand-in for the Reyun TrackingIO SDK: init with the app key, then register, login, payment and events.
package com.reyun.tracking.sdk;

import android.app.Application;

import stubs.vendor.Reports;

public final class Tracking {
    private static String appKey;

    private Tracking() {
    }

    private static void report(String what) {
        if (appKey != null) {
            Reports.add("TrackingIO", what);
        }
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Tracking.appKey = appKey;
        report("init appKey=" + appKey + " channel=" + channelId);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setRegisterWithAccountID(String accountId) {
        report("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        report("login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        report("payment " + transactionId + " " + paymentType + " amount=" + amount + " " + currencyType);
    }

    public static void setEvent(String name) {
        report("event " + name);
    }
}
