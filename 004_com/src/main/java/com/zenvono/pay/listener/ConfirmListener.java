package com.zenvono.pay.listener;

/**
 * The first and second buttons of an AgreementDialog.
 */
public interface ConfirmListener {
    void onFirstButton();

    void onSecondButton();
}
