package com.zenvono.pay.view;

import android.content.Context;

/**
 * The spinner of the one-key login: a LoadingDialog.
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
