package com.zenvono.pay.net;

import com.zenvono.pay.Constant;

/** Request paths under the names some screens use. */
public class ApiUrl {
    public static final String LOGIN_TOKEN = Constant.Action.LOGIN_TOKEN;
}
