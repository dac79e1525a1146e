package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;

/** Asks whether the user wants to appeal for the account: cancel or go to the appeal page. */
public class ComplainDialog extends ConfirmDialog {

    public ComplainDialog(Context context) {
        super(context, ZenvoNoPaySDK.getString("af_complain_title"), ZenvoNoPaySDK.getString("af_cancel"),
                ZenvoNoPaySDK.getString("af_complain"));
    }
}
