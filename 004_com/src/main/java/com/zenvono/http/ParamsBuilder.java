package com.zenvono.http;

import com.zenvono.core.net.Params;
import com.zenvono.core.net.ParamsInterceptor;

import java.util.Map;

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

    public static Builder create(ParamsInterceptor signer) {
        return new Builder(signer);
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

    public ParamsBuilder addAll(Map<String, String> map) {
        putAll(map);
        return this;
    }

    public ParamsBuilder build() {
        signer.onPrepare(this);
        signer.onSign(this);
        return this;
    }

    /** The parameters while the caller puts them: each put gives the builder back. */
    public static class Builder extends ParamsBuilder {
        public Builder(ParamsInterceptor signer) {
            super(signer);
        }

        @Override
        public Builder put(String key, Object value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Builder add(String key, Object value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Builder addAll(Map<String, String> map) {
            putAll(map);
            return this;
        }
    }
}
