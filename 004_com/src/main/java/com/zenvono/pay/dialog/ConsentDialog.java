package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.listener.ConsentListener;

/**
 * Asks for consent to the user agreement: cancel and agree buttons reported to a ConsentListener.
 */
public class ConsentDialog extends AgreementDialog {
    private ConsentListener consentListener;

    public ConsentDialog(Context context, String title, String cancel, String agree) {
        super(context, title, cancel, agree);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                if (consentListener != null) {
                    consentListener.onCancel();
                }
            }

            @Override
            public void onSecondButton() {
                if (consentListener != null) {
                    consentListener.onAgree();
                }
            }
        });
    }

    public void setListener(ConsentListener listener) {
        this.consentListener = listener;
    }
}
