package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.Button;

/**
 * The register screen's name for the code countdown: CodeCountDownTimer.
 */
public class CountDownHelper extends CodeCountDownTimer {

    public CountDownHelper(Context context, Button button) {
        super(context, button);
    }
}
