package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.Button;

/**
 * The Kotlin forms' name for the code countdown: CodeCountDownTimer.
 */
public class SmsCodeTimer extends CodeCountDownTimer {

    public SmsCodeTimer(Context context, Button button) {
        super(context, button);
    }
}
