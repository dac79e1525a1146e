// Stand-in for the QQ SDK's Tencent: shareToQQ checks the share as QQ would (a local image for req_type 5,
// a title and target URL for req_type 1) and answers complete, or an error naming what is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        int type = params.getInt("req_type");
        String missing = null;
        if (type == 5) {
            String image = params.getString("imageLocalUrl");
            if (image == null || !new File(image).isFile()) missing = "imageLocalUrl";
        } else if (type == 1) {
            if (params.getString("title") == null) missing = "title";
            else if (params.getString("targetUrl") == null) missing = "targetUrl";
        } else {
            missing = "req_type";
        }
        Log.i("Tencent", "shareToQQ " + appId + " " + params);
        final String error = missing;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (error == null) listener.onComplete("{\"ret\":0}");
                else listener.onError(new UiError(-6, "QQ分享失败,缺少" + error, null));
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
