package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * The loading spinner under the name the dialog package uses: view.LoadingDialog.
 */
public class LoadingDialog extends com.zenvono.pay.view.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
