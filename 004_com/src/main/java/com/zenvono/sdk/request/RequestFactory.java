package com.zenvono.sdk.request;

import com.zenvono.http.Callback;
import com.zenvono.http.HttpRequest;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.http.Request;

/** Makes the request of a RequestType, if it accepts the call. */
public interface RequestFactory {
    boolean accept(String url, ParamsBuilder params, HttpRequest httpRequest);

    Request create(String url, ParamsBuilder params, HttpRequest httpRequest, Callback<?> callback);
}
