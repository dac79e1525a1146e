package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.listener.OnDialogClickListener;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * A tip with a cancel and an affirm button.
 */
public class TipDialog extends AgreementDialog {
    private OnDialogClickListener dialogClickListener;

    public TipDialog(Context context, String title, String cancel, String affirm) {
        super(context, title, cancel, affirm);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                if (dialogClickListener != null) {
                    dialogClickListener.OnCancelListener();
                } else {
                    dismiss();
                }
            }

            @Override
            public void onSecondButton() {
                if (dialogClickListener != null) {
                    dialogClickListener.OnAffirmListener();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** A tip with the text of that string resource and one button that closes it. */
    public TipDialog(Context context, int messageId) {
        this(context, null, null, null);
        setMessage(context.getString(messageId));
        hideCancel();
    }

    public void setContentChar(String content) {
        setMessage(content);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void hideCancel() {
        hideFirstButton();
    }
}
