package com.zenvono.pay.listener;

/**
 * A payment screen that goes on after the real-name guide, whether it succeeds or is skipped.
 */
public interface GuideRealSuccessListener extends OnGuideRealSuccessListener, OnGuideRealCancelListener {
}
