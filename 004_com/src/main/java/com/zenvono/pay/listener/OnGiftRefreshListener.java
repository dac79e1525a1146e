package com.zenvono.pay.listener;

import com.zenvono.pay.entity.Gift;

/**
 * Told when a gift has been claimed, so its row shows it.
 */
public interface OnGiftRefreshListener {
    void onRefreshGift(Gift gift);
}
