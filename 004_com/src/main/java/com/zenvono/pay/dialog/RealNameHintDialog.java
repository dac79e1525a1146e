package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * Before a real name is submitted whose ID number is not an adult's: tells that minors play
 * under the anti-addiction limits. The first button goes back to edit, the second submits.
 */
public class RealNameHintDialog extends AgreementDialog {

    public RealNameHintDialog(Context context, RealNameDialog realNameDialog) {
        super(context, ZenvoNoPaySDK.getString("real_name"), ZenvoNoPaySDK.getString("af_go_edit"),
                ZenvoNoPaySDK.getString("af_go_submit"));
        setMessage(ZenvoNoPaySDK.getString("af_age_tip"));
        setCancelable(false);
    }
}
