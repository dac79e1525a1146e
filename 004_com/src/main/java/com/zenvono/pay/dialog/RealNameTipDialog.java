package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.listener.OnGuideRealCancelListener;

/**
 * Tells the user that paying needs a real name: the second button opens the real-name dialog,
 * the first skips it, which lets the payment go on where real name is not enforced.
 */
public class RealNameTipDialog extends AgreementDialog {

    public RealNameTipDialog(final Activity activity) {
        super(activity, ZenvoNoPaySDK.getString("real_name"), ZenvoNoPaySDK.getString("af_cancel"),
                ZenvoNoPaySDK.getString("af_go_real_name"));
        setMessage(ZenvoNoPaySDK.getString("pay_fail_real_name_tip"));
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
                OnGuideRealCancelListener listener = ZenvoNoPaySDK.getInstance().getOnGuideRealCancelListener();
                if (listener != null) {
                    listener.onGuideRealCancel();
                }
            }

            @Override
            public void onSecondButton() {
                dismiss();
                new RealNameDialog(activity).show();
            }
        });
    }
}
