// Stand-in for the DataEye tracking SDK's points: it logs each point instead of sending it.
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

import java.util.Map;

public final class DCTrackingPoint {
    private DCTrackingPoint() {
    }

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
    }

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login " + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currency, String payType) {
        Log.i(DCTrackingAgent.TAG, "paymentSuccess " + accountId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public static void setEffectPoint(String point, Map<String, String> attributes) {
        Log.i(DCTrackingAgent.TAG, "effectPoint " + point + " " + attributes);
    }
}
