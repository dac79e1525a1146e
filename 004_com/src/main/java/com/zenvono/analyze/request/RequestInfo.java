package com.zenvono.analyze.request;

import anasdk.uploadApi.eventProto.AnaSdk;

import com.zenvono.lib.network.NetConfig;
import com.zenvono.lib.network.RequestCallback;

/**
 * One request on its way: where it goes, what it carries, how it is sent and who gets the answer.
 */
public class RequestInfo {
    public final String url;
    public final AnaSdk.AnasdkRequest request;
    public final RequestCallback<?> callback;
    public final NetConfig config;

    public RequestInfo(String url, AnaSdk.AnasdkRequest request, RequestCallback<?> callback, NetConfig config) {
        this.url = url;
        this.request = request;
        this.callback = callback;
        this.config = config;
    }
}
