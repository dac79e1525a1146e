package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * Tells what the platform currency is.
 */
public class MoneyIntroDialog extends TipDialog {

    public MoneyIntroDialog(Activity activity) {
        super(activity, ZenvoNoPaySDK.getString("syvotor_fmoney"), null, ZenvoNoPaySDK.getString("af_user_know"));
        setMessage(ZenvoNoPaySDK.getString("af_money_intro"));
        hideCancel();
    }
}
