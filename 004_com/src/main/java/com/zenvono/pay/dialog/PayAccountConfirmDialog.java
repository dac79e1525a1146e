package com.zenvono.pay.dialog;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * Asks the user to confirm a recharge of an account other than their own; confirming places the
 * order.
 */
public class PayAccountConfirmDialog extends AgreementDialog {

    public PayAccountConfirmDialog(final RechargeActivity activity, String title, String first, String second, String account) {
        super(activity, title, first, second);
        setMessage(String.format(ZenvoNoPaySDK.getString("af_recharge_account_confirm"), account));
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                dismiss();
                activity.placeOrder();
            }
        });
    }
}
