package com.zenvono.pay.api;

import android.app.Activity;

import com.zenvono.pay.inter.ZenvoNoSDKListener;

/** A channel that takes over the SDK's calls, loaded by name (com.zenvono.sdk.Dispatcher) when present. */
public interface IDispatcher {
    void init(Activity activity, ZenvoNoSDKListener listener);

    void login(Activity activity);

    void logout(Activity activity);

    void changeAccount(Activity activity);

    void pay(Activity activity, AFParams params);

    void setRoleData(Activity activity, String roleId, String roleName, int level, String zoneId, String zoneName);
}
