package com.zenvono.pay.net;

import com.zenvono.lib.network.NetProtocol;

import net.wequick.small.Small;

/** The parameter protocol and SDK version under the names some screens use. */
public class NetCore {
    public static final NetProtocol NP = NetConfig2.PARAMS_KEY;

    /** The version of the pay bundle, 423 when none is registered (as ApiClient sends it). */
    public static Integer getVersionCode() {
        Integer v = Small.getBundleVersions().get("com.zenvono.pay");
        return v == null ? 423 : v;
    }
}
