package com.zenvono.core.http;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.net.ApiClient;

/** Builds the signed parameters of a request to a path. */
public class RequestBuilder {
    private final ParamsBuilder params = ParamsBuilder.create(ApiClient.signInterceptor);

    public static RequestBuilder create(String path) {
        return new RequestBuilder();
    }

    public RequestBuilder add(String key, Object value) {
        params.add(key, value);
        return this;
    }

    public ParamsBuilder build() {
        return params.build();
    }
}
