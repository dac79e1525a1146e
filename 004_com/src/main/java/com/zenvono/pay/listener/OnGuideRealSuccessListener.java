package com.zenvono.pay.listener;

/**
 * Told when the real-name verification that guarded a payment succeeds, so the payment goes on.
 * A screen that only shows the new state overrides onRealNameSuccess instead.
 */
public interface OnGuideRealSuccessListener extends RealNameListener {
    default void onGuideRealSuccess() {
    }

    @Override
    default void onRealNameSuccess() {
        onGuideRealSuccess();
    }
}
