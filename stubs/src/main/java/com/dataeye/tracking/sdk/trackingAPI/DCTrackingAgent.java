// Stand-in for the DataEye tracking SDK's agent (init and the game activity's pause/resume).
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;

import stubs.vendor.Reports;

public final class DCTrackingAgent {
    static String appId;
    static String channelId;

    private DCTrackingAgent() {
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        DCTrackingAgent.appId = appId;
        DCTrackingAgent.channelId = channelId;
        Reports.add("DataEye", "init appId=" + appId + " channel=" + channelId);
    }

    public static void pause(Context context) {
        DCTrackingPoint.report("pause");
    }

    public static void resume(Context context) {
        DCTrackingPoint.report("resume");
    }
}
