package com.zenvono.pay.callback;

/**
 * The two buttons of a confirm dialog.
 */
public interface ConfirmListener {
    void onCancel();

    void onConfirm();
}
