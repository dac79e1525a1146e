package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;

/**
 * Shares the game from the "more" menu: hands a text about it to the system's share sheet.
 */
public class ShareDialog extends AgreementDialog {

    public ShareDialog(final Activity activity) {
        super(activity, ZenvoNoPaySDK.getString("lbl_share_game"), null, ZenvoNoPaySDK.getString("lbl_share_game"));
        setMessage(ZenvoNoPaySDK.getString("af_share_text"));
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                dismiss();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, ZenvoNoPaySDK.getString("af_share_text"));
                activity.startActivity(Intent.createChooser(share, ZenvoNoPaySDK.getString("lbl_share_game")));
            }
        });
    }
}
