package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.listener.DialogActionListener;

/**
 * Asks the user to confirm: cancel and confirm buttons reported to a DialogActionListener.
 */
public class ConfirmDialog extends AgreementDialog {
    private DialogActionListener actionListener;

    public ConfirmDialog(Context context, String title, String cancel, String confirm) {
        super(context, title, cancel, confirm);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }

            @Override
            public void onSecondButton() {
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }
}
