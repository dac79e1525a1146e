package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * The real-name dialog under the name the SDK's post-login chain uses: RealNameDialog.
 */
public class RealNameVerifyDialog extends RealNameDialog {

    public RealNameVerifyDialog(Context context, boolean cancelable, boolean needsCheck) {
        super(context, cancelable, needsCheck);
    }
}
