// Stand-in for the DataEye tracking SDK's agent: it logs the session calls instead of sending them.
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

public final class DCTrackingAgent {
    static final String TAG = "DCTracking";

    private DCTrackingAgent() {
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
