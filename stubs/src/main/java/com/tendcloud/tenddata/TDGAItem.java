// Stand-in for the TalkingData Game Analytics item reports (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.report("onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.report("onUse " + item + " " + itemNumber);
    }
}
