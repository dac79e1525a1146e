package com.belvenor.jqgamesdk;

import android.app.Application;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * Gives ResourceUtils its context before MainActivity looks up its layout by name.
 */
public class JqGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.init(this);
    }
}
