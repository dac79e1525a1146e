/*
 * Shows a fixed hint layout with one confirm button that closes the dialog. The views are inflated
 * in the constructor, so the button text and colour are already set when onCreate attaches the
 * layout, makes the window background transparent and sizes the dialog through CommonUtil.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

public class ResetPasswordHintDialog extends BaseDialog implements OnClickListener{

	private ViewGroup contentView;
	private Activity activity;
	private Button confirmButton;

	public ResetPasswordHintDialog(Context context) {
		super(context);
		// The context must be an Activity. It is cast here and later passed to findViewByName and
		// setDialogWidth.
		activity = (Activity) context;
		initViews();
	}

	private void initViews() {

		contentView = (ViewGroup) getLayoutInflater().inflate(
				ResourceUtil.getLayoutId(getContext(), "dialog_resetting_password_hint"), null);
		confirmButton = (Button) ResourceUtil.findViewByName(activity,contentView, "syvotor_btn_confirm");
		confirmButton.setOnClickListener(this);
		confirmButton.setText(ZenvoNoPaySDK.getString("af_user_know"));
		confirmButton.setTextColor(Color.parseColor("#06be77"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default dialog window background, so only the inflated layout's own
		// background shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		// The back key closes the dialog, but a touch outside does not.
		setCancelable(true);
		CommonUtil.setDialogWidth(activity, this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button registers this listener, so any click that arrives here
		// dismisses.
		dismiss();
	}
}
