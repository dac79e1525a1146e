/*
 * Reports a failed payment with a help tip, and touching outside closes it. Either button closes
 * the dialog when isActivityAlive and isShowing both hold, and onFirstButton also opens a page
 * through ProtocolUtils.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.utils.ProtocolUtils;

public class PayFailedDialog extends AgreementDialog {
	private Activity activity;

	public PayFailedDialog(final Activity activity) {
		super(activity, ZenvoNoPaySDK.getString("af_pay_failed"), ZenvoNoPaySDK.getString("af_contact_service"), null);
		this.activity = activity;

		setTip(ZenvoNoPaySDK.getString("af_server_helper"));
		setCanceledOnTouchOutside(true);
		setConfirmListener(new ConfirmListener() {
			@Override
			public void onSecondButton() {
				// Dismissing only while the dialog is showing and its activity is alive skips
				// dismissing a window that is already gone.
				if (isActivityAlive() && isShowing()) {
					dismiss();
				}
			}

			@Override
			public void onFirstButton() {
				if (isActivityAlive() && isShowing()) {
					dismiss();
				}
				// The page opens even when the guard above skipped the dismiss.
				ProtocolUtils.openPage(activity);
			}
		});
	}
}
