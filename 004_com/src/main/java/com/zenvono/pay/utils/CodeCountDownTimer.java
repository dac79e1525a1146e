package com.zenvono.pay.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/** The get-code button's wait: disabled with the seconds left for a minute, then enabled again. */
public class CodeCountDownTimer extends CountDownTimer {
    private final Activity activity;
    private final TextView button;
    private final CharSequence text;

    public CodeCountDownTimer(Activity activity, TextView button) {
        super(60000, 1000);
        this.activity = activity;
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            button.setEnabled(true);
            button.setText(text);
        }
    }
}
