// Stand-in for the TalkingData Game Analytics virtual currency reports (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onReward(double amount, String reason) {
        TalkingDataGA.report("onReward " + amount + " " + reason);
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.report("onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
                + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.report("onChargeSuccess " + orderId);
    }
}
