package com.zenvono.core.net;

/** Adds the shared fields to a parameter set (onPrepare), then signs it (onSign). */
public interface ParamsInterceptor {
    void onPrepare(Params params);

    void onSign(Params params);
}
