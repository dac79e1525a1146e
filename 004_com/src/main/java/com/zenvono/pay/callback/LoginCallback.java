package com.zenvono.pay.callback;

import android.app.Activity;

import com.zenvono.pay.net.ResponseCallback;

/** ResponseCallback of a login: the code and the user's data (or the server's message) go to onResponse. */
public abstract class LoginCallback extends ResponseCallback {

    public LoginCallback(Activity activity) {
        super(activity);
    }

    public abstract void onResponse(int code, String data);

    @Override
    public void onSuccess(int code, String data) {
        onResponse(code, data);
    }

    /** The failure, under the name some callers give it. */
    public void onError(int code, String msg) {
    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }
}
