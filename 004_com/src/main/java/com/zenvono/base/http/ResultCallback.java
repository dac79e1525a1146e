package com.zenvono.base.http;

import com.zenvono.http.Callback;

/** A request callback under the names onError and onResult. */
public abstract class ResultCallback<T> implements Callback<T> {

    public abstract void onError(int code, String message);

    public abstract void onResult(T result);

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFailure(int code, String message) {
        onError(code, message);
    }
}
