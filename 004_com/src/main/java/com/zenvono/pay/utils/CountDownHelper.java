package com.zenvono.pay.utils;

import android.app.Activity;
import android.widget.TextView;

/** CodeCountDownTimer under the name the register screen uses. */
public class CountDownHelper extends CodeCountDownTimer {
    public CountDownHelper(Activity activity, TextView button) {
        super(activity, button);
    }
}
