package com.zenvono.http;

import com.zenvono.core.net.Params;
import com.zenvono.core.net.ParamsInterceptor;

/**
 * The parameters of a request, in insertion order. The caller's fields are put first; build() then lets the
 * signer add the shared fields and the signature.
 */
@SuppressWarnings("serial")
public class ParamsBuilder extends Params {
    private ParamsInterceptor signer;

    public ParamsBuilder() {
    }

    public ParamsBuilder(ParamsInterceptor signer) {
        this.signer = signer;
    }

    public static ParamsBuilder create(ParamsInterceptor signer) {
        return new ParamsBuilder(signer);
    }

    public static Builder newBuilder(ParamsInterceptor signer) {
        return new Builder(signer);
    }

    public static Builder of(ParamsInterceptor signer) {
        return new Builder(signer);
    }

    public ParamsBuilder add(String key, Object value) {
        put(key, value);
        return this;
    }

    public ParamsBuilder build() {
        signer.onPrepare(this);
        signer.onSign(this);
        return this;
    }

    public static class Builder {
        private final ParamsBuilder params;

        public Builder(ParamsInterceptor signer) {
            params = new ParamsBuilder(signer);
        }

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public ParamsBuilder build() {
            return params.build();
        }
    }
}
