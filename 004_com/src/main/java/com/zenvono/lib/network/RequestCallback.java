package com.zenvono.lib.network;

import com.zenvono.http.Callback;

/** The callback of NetHelper, which ServerApi's requests also take: the raw text of the answer. */
public interface RequestCallback<T> extends Callback<T> {
    void beginOnNetWork();

    void succeedOnResult(T result);

    void failedOnError(int errCode, String errMsg);

    @Override
    default void onStart() {
        beginOnNetWork();
    }

    @Override
    default void onSuccess(T result) {
        succeedOnResult(result);
    }

    @Override
    default void onFailure(int code, String message) {
        failedOnError(code, message);
    }
}
