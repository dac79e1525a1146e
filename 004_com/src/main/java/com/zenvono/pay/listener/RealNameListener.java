package com.zenvono.pay.listener;

/**
 * Told when a real-name verification succeeds.
 */
public interface RealNameListener {
    default void onRealNameSuccess() {
    }
}
