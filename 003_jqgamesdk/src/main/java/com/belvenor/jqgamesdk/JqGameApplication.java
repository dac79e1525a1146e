package com.belvenor.jqgamesdk;

import android.app.Application;

import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.zenvono.pay.ZenvoNoSDK;

/**
 * Gives ResourceUtils and the SDK of 004 their context before MainActivity looks up its layout
 * by name.
 */
public class JqGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.init(this);
        ZenvoNoSDK.init(this);
    }
}
