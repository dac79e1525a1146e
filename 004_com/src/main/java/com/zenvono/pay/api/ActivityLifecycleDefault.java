package com.zenvono.pay.api;

import net.wequick.small.Small;

/** Lifecycle callbacks of the game activity that do nothing unless overridden. */
public class ActivityLifecycleDefault implements Small.ActivityLifecycle {
    @Override
    public void activityOnStart() {
    }

    @Override
    public void activityOnResume() {
    }

    @Override
    public void activityOnPause() {
    }

    @Override
    public void activityOnStop() {
    }

    @Override
    public void activityOnDestroy() {
    }
}
