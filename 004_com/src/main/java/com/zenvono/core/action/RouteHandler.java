package com.zenvono.core.action;

import com.zenvono.core.net.Callback;
import com.zenvono.core.net.Params;
import com.zenvono.core.net.Request;
import com.zenvono.core.net.RequestOptions;

/** Makes the request of an action, if it accepts the call. */
public interface RouteHandler {
    boolean accept(String action, Params params, RequestOptions options);

    Request createRequest(String action, Params params, RequestOptions options, Callback<?> callback);
}
