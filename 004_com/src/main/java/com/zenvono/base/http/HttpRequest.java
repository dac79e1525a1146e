package com.zenvono.base.http;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.net.ApiClient;

/** The signed parameters of a request that takes no fields of its own, as the user centre builds them. */
@SuppressWarnings("serial")
public class HttpRequest extends ParamsBuilder {

    private HttpRequest() {
        super(ApiClient.signInterceptor);
    }

    public static Builder newBuilder(String baseUrl) {
        return new Builder();
    }

    public static class Builder {
        private final HttpRequest request = new HttpRequest();

        public HttpRequest build() {
            request.build();
            return request;
        }
    }
}
