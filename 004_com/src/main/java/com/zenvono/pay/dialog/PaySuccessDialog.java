/*
 * Confirms a successful payment in a dialog that neither the back key nor an outside touch can
 * close, so the user has to pick one of its two actions.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.utils.ProtocolUtils;

public class PaySuccessDialog extends AgreementDialog {
	
	/**
	 * Static, so the array is read once when the class loads. The constructor needs at least three
	 * entries.
	 */
	private static String[] payFlags = ZenvoNoPaySDK.getStringArray("af_pay_flag");
	private Activity activity;

	public PaySuccessDialog(final Activity activity) {
		super(activity, payFlags[0], payFlags[1], payFlags[2]);
		this.activity = activity;
		
		setTip(ZenvoNoPaySDK.getString("af_pay_succ_tip"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setConfirmListener(new ConfirmListener() {
			@Override
			public void onFirstButton() {
				// Opens the page but leaves this dialog showing.
				ProtocolUtils.openPage(activity);
			}
			
			@Override
			public void onSecondButton() {
				PaySuccessDialog.this.dismiss();
				
				// Finishing the host activity ends the payment screen along with the dialog.
				activity.finish();
			}
		});
	}
}
