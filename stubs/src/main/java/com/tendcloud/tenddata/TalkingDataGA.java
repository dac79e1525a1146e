// Stand-in for the TalkingData Game Analytics SDK: no analytics service here; each report is printed as an
// `event TalkingData` line.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TalkingDataGA {
    static void report(String what) {
        System.out.println("event TalkingData " + what);
    }

    public static void init(Context context, String appId, String channelId) {
        report("init " + appId + " " + channelId + " " + context.getPackageName());
    }

    public static void onEvent(String eventId, Map<String, String> eventData) {
        report("onEvent " + eventId + " " + eventData);
    }
}
