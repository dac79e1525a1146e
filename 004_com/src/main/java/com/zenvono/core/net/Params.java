package com.zenvono.core.net;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order. with(interceptor) builds a set that the interceptor fills with the
 * shared fields and signs.
 */
@SuppressWarnings("serial")
public class Params extends LinkedHashMap<String, Object> {

    public static Builder with(ParamsInterceptor interceptor) {
        return new Builder(interceptor);
    }

    public static class Builder {
        private final Params params = new Params();
        private final ParamsInterceptor interceptor;

        public Builder(ParamsInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        public Params build() {
            interceptor.onPrepare(params);
            interceptor.onSign(params);
            return params;
        }
    }
}
