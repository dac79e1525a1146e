package com.zenvono.pay.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait on a "get code" button after a code is sent: the button is disabled and counts the
 * seconds down, then is enabled again with its own text. onFinish also ends the wait early.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private static final long WAIT_MILLIS = 60 * 1000;
    private final Context context;
    private final Button button;
    private CharSequence buttonText;

    public CodeCountDownTimer(Context context, Button button) {
        super(WAIT_MILLIS, 1000);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (buttonText == null) {
            buttonText = button.getText();
        }
        button.setEnabled(false);
        button.setText(String.format(context.getString(ResourceUtil.getStringId(context, "af_code_wait")),
                millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        cancel();
        if (buttonText != null) {
            button.setText(buttonText);
            buttonText = null;
        }
        button.setEnabled(true);
    }
}
