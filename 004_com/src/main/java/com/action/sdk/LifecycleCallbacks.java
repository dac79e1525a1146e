package com.action.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app come to the front: its first start checks activation and start by their intervals, each return
 * from the background is a sampled foreground report.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ActionManager manager;
    private int started;
    private boolean launched;
    private boolean changingConfig;

    LifecycleCallbacks(ActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean recreated = changingConfig;
        changingConfig = false;
        if (started++ == 0 && !recreated) {
            if (launched) {
                manager.reportForegroundEvent();
            } else {
                launched = true;
                manager.reportAppEvents(false, null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfig = activity.isChangingConfigurations();
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
