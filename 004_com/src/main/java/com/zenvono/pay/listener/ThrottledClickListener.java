package com.zenvono.pay.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops the clicks that come within a second of the last one it passed on.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    protected abstract void onThrottledClick(View v);
}
