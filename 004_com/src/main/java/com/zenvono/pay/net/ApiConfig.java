package com.zenvono.pay.net;

import com.zenvono.lib.network.NetProtocol;

/** The parameter protocol under the name the dialogs use. */
public class ApiConfig {
    public static final NetProtocol PARAMS_KEY = NetConfig2.PARAMS_KEY;
}
