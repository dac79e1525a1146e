package com.zenvono.pay.net;

/** The SDK server and request settings under the names the user centre uses. */
public class RequestConfig {
    /** Requests go to ServerApi's base; this names it for the parameter builder. */
    public static final String BASE_URL = "";

    public static class Options extends NetConfig2.RequestOptions {
    }
}
