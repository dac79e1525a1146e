package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * Offers an account complaint when the phone cannot receive the code.
 */
public class ComplainDialog extends ConfirmDialog {

    public ComplainDialog(Context context) {
        super(context, ZenvoNoPaySDK.getString("af_account_claim"), null, ZenvoNoPaySDK.getString("af_go_complain"));
        setMessage(ZenvoNoPaySDK.getString("af_complain_tip"));
    }
}
