package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BoundPhoneActivity;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * After login, asks the user to bind a phone; binding happens on BoundPhoneActivity. When the
 * server's config enforces it, the dialog cannot be skipped.
 */
public class BindPhoneDialog extends AgreementDialog {

    public BindPhoneDialog(final Activity activity, boolean cancelable) {
        super(activity, ZenvoNoPaySDK.getString("bind_phone"), ZenvoNoPaySDK.getString("af_cancel"),
                ZenvoNoPaySDK.getString("af_go_bind"));
        setMessage(ZenvoNoPaySDK.getString("af_bind_phone_tip"));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                dismiss();
                Intent intent = new Intent(activity, BoundPhoneActivity.class);
                intent.putExtra("title", ZenvoNoPaySDK.getString("bind_phone"));
                activity.startActivityForResult(intent, 1);
            }
        });
        if (!cancelable) {
            hideFirstButton();
        }
    }
}
