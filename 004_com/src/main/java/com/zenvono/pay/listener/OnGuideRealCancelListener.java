package com.zenvono.pay.listener;

/** Told when the real-name tip that a pay showed is dismissed. */
public interface OnGuideRealCancelListener {
    void onGuideRealCancel();
}
