package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the dialogs that the SDK closes all at once (on change of account), with a
 * progress spinner for their requests.
 */
public class DialogManager extends Dialog {
    private static final List<Dialog> openDialogs = new ArrayList<Dialog>();
    protected Dialog mProgressDialog;
    protected String logTag = getClass().getSimpleName();

    public DialogManager(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initProgressDialog(Context context) {
        mProgressDialog = new LoadingDialog(context);
    }

    public boolean isShowProgress() {
        return mProgressDialog != null;
    }

    @Override
    public void show() {
        super.show();
        openDialogs.add(this);
    }

    @Override
    public void dismiss() {
        openDialogs.remove(this);
        super.dismiss();
    }

    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<Dialog>(openDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        openDialogs.clear();
    }
}
