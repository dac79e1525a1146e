package com.zenvono.pay.net;

import android.app.Activity;

/** ResponseCallback under the names onResult and onError. */
public abstract class ApiCallback extends ResponseCallback {

    public ApiCallback(Activity activity) {
        super(activity);
    }

    public abstract void onResult(int code, String data);

    public abstract void onError(int code, String msg);

    @Override
    public void onSuccess(int code, String data) {
        onResult(code, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }
}
