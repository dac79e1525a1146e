package com.zenvono.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Shows a view (the new account's card) for a moment, then hides it and says it is finished. */
public class PopupHelper {
    private static final long SHOW_MS = 2000;
    private final Activity activity;
    private OnFinishCallback onFinishCallback;

    public interface OnFinishCallback {
        void onFinish();
    }

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        onFinishCallback = callback;
    }

    /** hideAfter: the view is hidden again when the time is up; notify: the finish callback is told. */
    public void show(final View view, final Runnable onShown, final boolean hideAfter, final boolean notify) {
        view.setVisibility(View.VISIBLE);
        onShown.run();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideAfter) {
                    view.setVisibility(View.GONE);
                }
                if (notify && onFinishCallback != null && !activity.isFinishing()) {
                    onFinishCallback.onFinish();
                }
            }
        }, SHOW_MS);
    }
}
