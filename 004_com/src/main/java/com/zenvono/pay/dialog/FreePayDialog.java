package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * Tells that an order costing nothing is paid; closing it closes the pay screen.
 */
public class FreePayDialog extends AgreementDialog {

    public FreePayDialog(final Activity activity) {
        super(activity, ZenvoNoPaySDK.getString("af_pay_succ"), null, ZenvoNoPaySDK.getString("af_user_know"));
        setMessage(ZenvoNoPaySDK.getString("af_pay_succ_tip"));
        setCancelable(false);
        hideFirstButton();
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
            }

            @Override
            public void onSecondButton() {
                dismiss();
                activity.finish();
            }
        });
    }
}
