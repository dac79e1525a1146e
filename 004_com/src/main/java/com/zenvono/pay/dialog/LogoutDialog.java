package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * Asks whether to log out of the game; confirming logs out (onLogout to the game).
 */
public class LogoutDialog extends AgreementDialog {

    public LogoutDialog(Activity activity) {
        super(activity, null, ZenvoNoPaySDK.getString("af_cancel"), ZenvoNoPaySDK.getString("af_affirm"));
        setMessage(ZenvoNoPaySDK.getString("af_logout_tip"));
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                dismiss();
                ZenvoNoPaySDK.getInstance().gameLogout();
            }
        });
    }
}
