package com.zenvono.pay.net;

import android.content.Context;

/** NetCallback as the dialogs name it. */
public abstract class ServerCallback extends NetCallback {

    public ServerCallback(Context context) {
        super((android.app.Activity) context);
    }
}
