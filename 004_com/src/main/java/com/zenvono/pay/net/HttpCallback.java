package com.zenvono.pay.net;

import android.app.Activity;

/** ResponseCallback as the screens name it. */
public abstract class HttpCallback extends ResponseCallback {

    public HttpCallback(Activity activity) {
        super(activity);
    }
}
