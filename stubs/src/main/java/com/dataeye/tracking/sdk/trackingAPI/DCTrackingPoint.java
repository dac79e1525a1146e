// Stand-in for the DataEye tracking SDK's points (account, login, payment, effect points); nothing is kept before init.
package com.dataeye.tracking.sdk.trackingAPI;

import java.util.Map;

import stubs.vendor.Reports;

public final class DCTrackingPoint {
    private DCTrackingPoint() {
    }

    static void report(String what) {
        if (DCTrackingAgent.appId != null) {
            Reports.add("DataEye", what);
        }
    }

    public static void login(String accountId) {
        report("login " + accountId);
    }

    public static void createAccount(String accountId) {
        report("createAccount " + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currency, String payType) {
        report("paymentSuccess " + accountId + " order=" + orderId + " amount=" + amount + " " + currency + " " + payType);
    }

    public static void setEffectPoint(String point, Map<String, String> values) {
        report("effectPoint " + point + " " + values);
    }
}
