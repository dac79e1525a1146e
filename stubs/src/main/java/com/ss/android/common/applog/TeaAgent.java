// Stand-in for the TeaAgent (applog) SDK's agent: init, user activation and the activity lifecycle.
package com.ss.android.common.applog;

import android.content.Context;

import stubs.vendor.Reports;

public final class TeaAgent {
    private static TeaConfig config;

    private TeaAgent() {
    }

    /** Events sent before init are dropped. */
    public static void report(String what) {
        if (config != null) {
            Reports.add("TeaAgent", what);
        }
    }

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        report("init aid=" + teaConfig.aid + " app=" + teaConfig.appName + " channel=" + teaConfig.channel);
    }

    public static void setDebug(boolean debug) {
    }

    public static void activeUser(Context context) {
        report("activeUser");
    }

    public static void onResume(Context context) {
        report("resume");
    }

    public static void onPause(Context context) {
        report("pause");
    }
}
