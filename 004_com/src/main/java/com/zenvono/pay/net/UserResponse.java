package com.zenvono.pay.net;

import android.app.Activity;

/** NetCallback whose result method is succeedOnResponse. */
public abstract class UserResponse extends NetCallback {

    public UserResponse(Activity activity) {
        super(activity);
    }

    public abstract void succeedOnResponse(int code, String data);

    @Override
    public void onResult(int code, String data) {
        succeedOnResponse(code, data);
    }
}
