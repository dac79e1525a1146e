package com.zenvono.pay.listener;

/** Told when the real-name verification that a pay asked for succeeds. */
public interface OnGuideRealSuccessListener {
    void onGuideRealSuccess();
}
