/*
 * Asks the user whether to give up a payment in progress. One button only closes the dialog; the
 * other closes it and starts payment again through the host activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.listener.ConfirmListener;

public class CancelPayDialog extends AgreementDialog {

	private Activity activity;
	public CancelPayDialog(Activity context) {
		super(context, "" , ZenvoNoPaySDK.getString("af_cancel_pay"), ZenvoNoPaySDK.getString("af_continue_pay"));
		this.activity = context;
		setTip(ZenvoNoPaySDK.getString("af_pay_cancel_tip"));
		setConfirmListener(new ConfirmListener() {

			@Override
			public void onSecondButton() {
				CancelPayDialog.this.dismiss();
				// The retry depends on the concrete activity type. RechargeActivity places a new
				// order and GamePayActivity retries payment; with any other activity the dialog
				// just closes.
				if (activity instanceof RechargeActivity) {
					((RechargeActivity) activity).placeOrder();
				} else if (activity instanceof GamePayActivity){
					((GamePayActivity) activity).retryPay();
				}
				
			}
			
			@Override
			public void onFirstButton() {
				CancelPayDialog.this.dismiss();
			}
		});
	}

}
