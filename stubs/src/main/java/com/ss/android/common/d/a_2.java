// Stand-in for the TeaAgent (applog) SDK's custom events, under the short name the code calls.
package com.ss.android.common.d;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    public static void a(String event, JSONObject params) {
        TeaAgent.report("event " + event + " " + params);
    }
}
