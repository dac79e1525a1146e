package com.zenvono.pay.listener;

/**
 * Told when the user skips a real-name tip that is not enforced, so the payment goes on.
 */
public interface OnGuideRealCancelListener {
    void onGuideRealCancel();
}
