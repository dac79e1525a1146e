package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * The loading spinner under the name the Kotlin screens use: view.LoadingDialog.
 */
public class ProgressDialog extends com.zenvono.pay.view.LoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
