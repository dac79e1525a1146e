package com.zenvono.base.http;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.core.net.ParamsInterceptor;

import java.util.Map;

/** Request parameters put by a builder and then signed by its interceptor. */
@SuppressWarnings("serial")
public class RequestParams extends ParamsBuilder {

    public static RequestParamsBuilder builder(ParamsInterceptor interceptor) {
        return new RequestParamsBuilder(interceptor);
    }

    public static class RequestParamsBuilder {
        private final RequestParams params = new RequestParams();
        private final ParamsInterceptor interceptor;

        RequestParamsBuilder(ParamsInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        public RequestParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public RequestParamsBuilder putAll(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        public RequestParams build() {
            interceptor.onPrepare(params);
            interceptor.onSign(params);
            return params;
        }
    }
}
