package com.zenvono.core.net;

import com.zenvono.http.ParamsBuilder;

/** A request of NetCore: the HttpClient request with the options it was made with. */
public class Request extends com.zenvono.http.Request {
    public final RequestOptions options;

    public Request(String url, Params params, Callback<?> callback, RequestOptions options) {
        super(url, sendable(params), options, callback);
        this.options = options;
    }

    static ParamsBuilder sendable(Params params) {
        if (params == null || params instanceof ParamsBuilder) {
            return (ParamsBuilder) params;
        }
        ParamsBuilder copy = new ParamsBuilder();
        copy.putAll(params);
        return copy;
    }
}
