/*
 * Shows a security-center screen inflated by name from the activity_login_error layout, titled
 * with a fixed string, and registers its reset-password and customer-service buttons with the
 * activity's own click handling, which routes clicks to onMyClick.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvono.pay.view.TitleView;

public class LoginErrorActivity extends BaseActivity {
	Button resetPwdButton;
	Button kefuButton;
	TitleView titleView;

	@Override
	public String getSyvotorTitle() {
		return null;
	}

	@Override
	public View onCreateView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm();
	}

	/**
	 * Views are looked up by resource name, so the layout is expected to define title_view,
	 * btn_kefu and btn_reset_pwd.
	 */
	private void initForm() {
		View view = inflateViewByXML("activity_login_error");
		setContentView(view);
		titleView = (TitleView) findViewByName(view, "title_view");
		titleView.setTitleText("安全中心");
		kefuButton = (Button) findViewByName(view, "btn_kefu");
		resetPwdButton = (Button) findViewByName(view, "btn_reset_pwd");
		resetPwdButton.setOnClickListener(this);
		kefuButton.setOnClickListener(this);
	}

	@Override
	protected void onMyClick(View v) {
		if (v == kefuButton) {
		} else if (v == resetPwdButton) {
		}
	}

}
