package com.zenvono.core.net;

import com.zenvono.http.HttpRequest;

/** Per-request settings of NetCore: method, timeouts and headers of HttpRequest. */
public class RequestOptions extends HttpRequest {
}
