package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * Tells the user about a new version of the game; updating opens its download address. A forced
 * update cannot be skipped.
 */
public class UpdateDialog extends AgreementDialog {

    public UpdateDialog(final Activity activity, final String downUrl, String version, final boolean force) {
        super(activity, ZenvoNoPaySDK.getString("af_update_title"), ZenvoNoPaySDK.getString("af_cancel"),
                ZenvoNoPaySDK.getString("af_update"));
        setMessage(String.format(ZenvoNoPaySDK.getString("af_update_version"), version));
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                if (!force) {
                    dismiss();
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
            }
        });
        if (force) {
            hideFirstButton();
        }
    }
}
