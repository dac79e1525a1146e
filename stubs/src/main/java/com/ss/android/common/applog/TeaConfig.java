// Stand-in for the TeaAgent (applog) SDK's configuration: app name, channel and app id.
package com.ss.android.common.applog;

public final class TeaConfig {
    final String appName;
    final String channel;
    final int aid;
    final boolean autoActiveUser;

    TeaConfig(String appName, String channel, int aid, boolean autoActiveUser) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
        this.autoActiveUser = autoActiveUser;
    }
}
