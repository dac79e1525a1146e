/*
 * Lets a logged-in user change the account password in one of two ways, shown as two pages of a
 * pager built in onCreateView. Page 0 resets by SMS. The get-code button asks the server for a
 * code, and the reply carries an MD5 value. verifyCode compares that value with the MD5 of the
 * typed code plus the app key. A match makes switchStep(1) swap the code form for the new-password
 * form, whose confirm button posts the code and new password. Page 1 changes the password using
 * the old one, and on success either flow finishes the activity and calls the SDK's changeAccount.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.RecordPagerAdapter;
import com.zenvono.device.Md5Util;
import com.zenvono.pay.dialog.ResetPasswordHintDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CodeCountDownTimer;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ProtocolUtils;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.LoadingDialog;
import com.game.alarm.widget.MyViewPager;
import com.game.alarm.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：修改密码
 *
 */
public class RevisePasswordActivity extends BaseActivity {

	/**
	 * Page views in pager order: index 0 is the phone/code page added by initResetView, index 1
	 * the old-password page added by initOldPwdView, so the call order of those two methods fixes
	 * the page order.
	 */
	private List<View> pageViews = null;
	LinearLayout resetPwdLayout;
	LinearLayout getCodeLayout;
	TextView notReceiveCodeText;
	Button confirmButton;
	Button nextButton;
	Button getCodeButton;
	ClearEditText phoneEdit;
	EditText codeEdit;
	EditText pwdEdit;
	EditText againPwdEdit;
	private TextView accountNameText;
	private TextView bindPhoneText;
	private Button updatePwdButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmNewPwdEdit;
	private MyViewPager viewPager;
	private RecordPagerAdapter pagerAdapter;
	PagerSlidingTabStrip tabStrip;
	View lineView;
	/**
	 * Bound mobile number copied from userInfo at the end of onCreateView, or empty when none is
	 * bound; the phone edit only shows a masked copy, so validation and sending use this field,
	 * not the edit's text.
	 */
	private String phone="";
	/**
	 * MD5 value taken from the SMS reply; it stays null until a send succeeds, so before that
	 * every comparison in verifyCode fails.
	 */
	private String verifyCode;
	private LoadingDialog loadingDialog;
	private CodeCountDownTimer countDownTimer;
	/**
	 * Fetched when the instance is created; onCreateView and initResetView call getMobile on it
	 * without a null check, so the SDK must already hold a user by then.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
	
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//容器背景为白色
		setContainerBackgroundWhite();
		// Shows the hint dialog half a second after creation; the availability check skips it if
		// the activity has gone away within that delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.error("RePasswordActivity", "修改密码弹窗提示");
				if (!RevisePasswordActivity.this.activityIsAvailable()) {
					return ;
				}
				new ResetPasswordHintDialog(RevisePasswordActivity.this).show();
			}
		}, 500);
	}
	
	@Override
	protected void onMyClick(View view) {
		
		// Phone-reset confirm: first the two new passwords must be filled and equal, then
		// validateResetForm checks phone, code format and length before any request is sent.
		if (view == confirmButton) {
			//用手机号重置密码
			String code = codeEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			String rePwd = againPwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)||TextUtils.isEmpty(rePwd)) {
				showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"));
			}else if(!pwd.equals(rePwd)){
				showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"));
			}else {
				if (!validateResetForm(phone, code, pwd)) {
					return;
				}
				resetPwdByCode(phone, code, pwd);
			}
		} else if(view == getCodeButton) {
			// Checks the bound number held in phone, not the masked text shown in the edit.
			if(!CommonUtil.isMobileNumber(phone)) {
				showShortToast(getString("need_input_phone"));
			} else{
				sendSmsCode(phone);
			}
				
		} else if(nextButton==view) {
			// Code step of the phone flow: the code is only checked locally against the hash from
			// the SMS reply; no request is made here.
			String code = codeEdit.getText().toString().trim();
			if(!validateCodeForm(phone, code)) {
				return;
			}
			//验证验证码是否正确
			verifyCode(phone, code);
			
		} else if (updatePwdButton == view) {
			//用旧密码重置密码
			String opwd = oldPwdEdit.getText().toString().trim();
			String npwd = newPwdEdit.getText().toString().trim();
			String cpwd = confirmNewPwdEdit.getText().toString().trim();
			// Checks stop at the first failure, in this order: old password filled, new and
			// confirm filled, new length 6 to 20 inclusive, new differs from old, confirm matches
			// new. For example a 5-character new password shows the length toast even when the
			// confirm field also differs.
			if (TextUtils.isEmpty(opwd)) {
				showShortToast(ZenvoNoPaySDK.getString("af_old_passwd_empty_tip"));
			}else if(TextUtils.isEmpty(cpwd)||TextUtils.isEmpty(npwd)){
				showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"));
			}else if (npwd.length() < 6 || npwd.length() > 20) {
				showShortToast(getString("syvotor_pwd_len"));
			}else if (npwd.equals(opwd)) {
				showShortToast(ZenvoNoPaySDK.getString("af_new_old_passwd_diff_tip"));
			}else if (!npwd.equals(cpwd)) {
				showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"));
			}else {
				changePwdByOld(opwd, npwd);
			}
		} else if (bindPhoneText == view) {
			//跳转到绑定手机界面
			Intent intent = new Intent();
			// This activity finishes right after the launch, so leaving the bind screen returns to
			// whatever opened this one rather than here.
			intent.setClass(this, BoundPhoneActivity.class);
			intent.putExtra("title", ZenvoNoPaySDK.getString("bind_phone"));
			startActivityForResult(intent, 1);
			finish();
		} else if (view == notReceiveCodeText) {
			ProtocolUtils.show(this);
		}
	}
	
	/**
	 * Returns true only when all three checks pass; do/while(false) lets each failed check break
	 * out after its toast, so only the first failing rule is reported. Length is 6 to 20
	 * inclusive: 6 passes, 21 fails.
	 */
	private boolean validateResetForm(String phone, String code, String password) {
		boolean validate = false;
		
		do {
			
			if(!CommonUtil.isMobileNumber(phone)) {
				showShortToast(getString("need_input_phone"));
				break;
			} 
			if(!CommonUtil.isPostalCode(code)) {
				showShortToast(getString("need_input_correct_code"));
				break;
			} 
			if(!(password.length()>=6&&password.length()<=20)) {
				showShortToast(getString("syvotor_pwd_len"));
				break;
			}
			validate = true;
		} while (false);
		
		return validate;
	}
	
	/**
	 * Same first-failure pattern as validateResetForm but without the length rule; used before the
	 * local comparison in verifyCode.
	 */
	private boolean validateCodeForm(String phone, String code) {
		boolean validate = false;
		
		do {
			
			if(!CommonUtil.isMobileNumber(phone)) {
				showShortToast(getString("need_input_phone"));
				break;
			} 
			if(!CommonUtil.isPostalCode(code)) {
				showShortToast(getString("need_input_correct_code"));
				break;
			} 
			validate = true;
		} while (false);
		
		return validate;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is created in initResetView; the null check covers a destroy before the view
		// was built.
		if(countDownTimer!=null) {
			countDownTimer.onFinish();
		}
	}
	
	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_miss_pass");
	}
	

	@Override
	public View onCreateView() {
		// initResetView and initOldPwdView must run after pageViews is created and before
		// setAdapter, since both append to the list the adapter holds.
		View contentView = inflateViewByXML("activity_tab");
		
		tabStrip = (PagerSlidingTabStrip) findViewByName(contentView, "tabs");
		viewPager = (MyViewPager) findViewByName(contentView, "mvp");
		lineView = findViewByName(contentView, "view_line");
		pageViews = new ArrayList<View>();
		String[] items = ZenvoNoPaySDK.getStringArray("af_modify_passwd");
		pagerAdapter = new RecordPagerAdapter(pageViews, items);
		initResetView();
		initOldPwdView();
		viewPager.setAdapter(pagerAdapter);
		// 为viewpager绑定指示器
		tabStrip.setViewPager(viewPager);
		viewPager.setOffscreenPageLimit(2);
		// initResetView already ran switchStep(0), which made the tabs and divider visible and
		// enabled swiping; these lines hide them and lock swiping again.
		tabStrip.setVisibility(View.GONE);
		viewPager.setNoScroll(true);
		lineView.setVisibility(View.GONE);
		// With no bound mobile the pager opens on page 1, the old-password page, because the SMS
		// page cannot pass validation without a number; otherwise it opens on page 0.
		if (TextUtils.isEmpty(userInfo.getMobile())) {
			viewPager.setCurrentItem(1, false);
		} else {
			viewPager.setCurrentItem(0, false);
		}
		phone = TextUtils.isEmpty(userInfo.getMobile())?"":userInfo.getMobile();
		return contentView;
	
	}
	
	private void initResetView() {
		View contentView = inflateViewByXML("activity_revise_pwd_use_phone");

		resetPwdLayout = (LinearLayout) findViewByName(contentView, "ll_resetting_pwd");
		getCodeLayout = (LinearLayout) findViewByName(contentView, "ll_get_code");
		confirmButton = (Button) findViewByName(contentView, "syvotor_btn_confirm");
		getCodeButton = (Button) findViewByName(contentView, "syvotor_btn_getcode");
		notReceiveCodeText = (TextView) findViewByName(contentView, "tv_not_receive_code");
		notReceiveCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		notReceiveCodeText.getPaint().setAntiAlias(true);//抗锯齿  
		nextButton = (Button) findViewByName(contentView, "syvotor_btn_next");
		phoneEdit = (ClearEditText) findViewByName(contentView, "et_phone");
		// Shows only a masked number, and the edit is disabled and unfocusable so it cannot be
		// edited here.
		if (!TextUtils.isEmpty(userInfo.getMobile()))
			phoneEdit.setText(CommonUtil.maskPhone(userInfo.getMobile()));
		phoneEdit.setClearIconVisible(false);
		phoneEdit.setEnabled(false);
		phoneEdit.setFocusable(false);
		codeEdit = (EditText) findViewByName(contentView, "et_code");
		pwdEdit = (EditText) findViewByName(contentView, "et_pwd");
		againPwdEdit = (EditText) findViewByName(contentView, "et_again_pwd");
		accountNameText = (TextView) findViewByName(contentView, "tv_account_name");

		// One loading dialog is shared by resetPwdByCode and changePwdByOld; initOldPwdView does
		// not create it, so this method must run first.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);
		confirmButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);		
		getCodeButton.setOnClickListener(this);
		notReceiveCodeText.setOnClickListener(this);
		// Countdown on the get-code button, started after a successful send and ended by
		// switchStep and onDestroy.
		countDownTimer = new CodeCountDownTimer(this, getCodeButton);
		// switchStep uses tabStrip, lineView and viewPager, which onCreateView assigns before
		// calling this method.
		switchStep(0);
		pageViews.add(contentView);
	}
	
	private void initOldPwdView() {
		View contentView = inflateViewByXML("activity_revise_pwd_use_oldpwd");

		updatePwdButton = (Button) findViewByName(contentView, "syvotor_uppass_updatebtn");
		oldPwdEdit = (EditText) findViewByName(contentView, "et_pwd1");
		newPwdEdit = (EditText) findViewByName(contentView, "et_pwd2");
		confirmNewPwdEdit = (EditText) findViewByName(contentView, "et_pwd3");
		bindPhoneText = (TextView) findViewByName(contentView, "tv_bind");
		bindPhoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		bindPhoneText.getPaint().setAntiAlias(true);//抗锯齿
		
	
		bindPhoneText.setOnClickListener(this);
		updatePwdButton.setOnClickListener(this);
		pageViews.add(contentView);
	}
	
	private void sendSmsCode(String phone) {
		ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
		// The button is unclickable from onStart until success or failure, which blocks repeat
		// sends while a request is in flight.
		ServerApi.userResetPwdSms(builder.build(), null, new ResponseCallback(this) {
			
			@Override
			public void onSuccess(int actionState, String message) {
				getCodeButton.setClickable(true);
				try {
					// actionState 1 means success: message is then JSON whose "code" field is kept
					// for verifyCode, and the countdown starts. Otherwise message is shown as the
					// error text, and a parse error is only printed.
					if(actionState == 1) {
						JSONObject jsonObject = new JSONObject(message);
						verifyCode = jsonObject.getString("code");
						Logger.error(TAG, "获取短信验证加密为：");
						showShortToast(CommonUtil.getInputCodeHint());
						countDownTimer.start();
					} else {
						showShortToast(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
				getCodeButton.setClickable(false);
			}
			
			@Override
			public void onFailure(int actionState, String reponseString) {
				getCodeButton.setClickable(true);
			}
		});
	}
	
	private void resetPwdByCode(String phone, String code, String pwd) {
		ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
		// The request body holds only the code and the new password. Success shows the relogin
		// toast, finishes, and calls changeAccount.
		ServerApi.userResetPwd(builder.put("code", code).put("password", pwd).build(), null, new ResponseCallback(this) {
			
			@Override
			public void onSuccess(int actionState, String message) {
				confirmButton.setClickable(true);
				if (RevisePasswordActivity.this.activityIsAvailable() && loadingDialog.isShowing())
					loadingDialog.dismiss();
				if(actionState == 1) {
					showShortToast(ZenvoNoPaySDK.getString("af_modify_passwd_relogin"));
					RevisePasswordActivity.this.finish();
					ZenvoNoPaySDK.getInstance().changeAccount(RevisePasswordActivity.this.getActivity());
				} else {
					showToast(message);
					// A refused reset returns to the code form with the countdown ended, so a new
					// code can be requested.
					switchStep(0);
				} 
			}
			
			@Override
			public void onStart() {
				confirmButton.setClickable(false);
				if (RevisePasswordActivity.this.activityIsAvailable())
					loadingDialog.show();
			}
			
			@Override
			public void onFailure(int actionState, String reponseString) {
				confirmButton.setClickable(true);
				if (RevisePasswordActivity.this.activityIsAvailable() && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
	}
	
	private void changePwdByOld(String oldPwd, String newPwd) {
		ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
		// Same callback pattern as resetPwdByCode, but a refusal only shows the message and leaves
		// the form as it is.
		ServerApi.resetOldPwd(builder.put("old_password", oldPwd).put("new_password", newPwd).build(), null, new ResponseCallback(this) {
			
			@Override
			public void onSuccess(int actionState, String message) {
				updatePwdButton.setClickable(true);
				if (RevisePasswordActivity.this.activityIsAvailable() && loadingDialog.isShowing())
					loadingDialog.dismiss();
				if(actionState == 1) {
					showShortToast(ZenvoNoPaySDK.getString("af_modify_passwd_relogin"));
					RevisePasswordActivity.this.finish();
					ZenvoNoPaySDK.getInstance().changeAccount(RevisePasswordActivity.this.getActivity());
				} else {
					showToast(message);
				} 
			}
			
			@Override
			public void onStart() {
				if (RevisePasswordActivity.this.activityIsAvailable())
					loadingDialog.show();
				updatePwdButton.setClickable(false);
			}
			
			@Override
			public void onFailure(int actionState, String reponseString) {
				updatePwdButton.setClickable(true);
				if (RevisePasswordActivity.this.activityIsAvailable() && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
	}
	
	private void verifyCode(String phone, String code) {
		// Hashes the typed code with the app key appended and compares it with the value kept from
		// the SMS reply.
		String codeCipher = Md5Util.md5(code+ZenvoNoPaySDK.getInstance().getCPInfo().getAppKey());
		Logger.error("RePasswordActivity", "用户的验证码MD5密文：");
		if(codeCipher.equals(verifyCode)) {
			switchStep(1);
		} else {
			showToast(getString("need_input_correct_code"));
		}
		
	}
	
	/**
	 * Step 0 shows the code form with tabs and swiping on. Step 1 shows the new-password form,
	 * hides the tabs and account name, locks swiping and clears both password fields. Both end the
	 * countdown, and any other value does nothing.
	 */
	private void switchStep(int step) {
		switch(step) {
		case 0:
			tabStrip.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			getCodeLayout.setVisibility(View.VISIBLE);
			notReceiveCodeText.setVisibility(View.VISIBLE);
			resetPwdLayout.setVisibility(View.GONE);
			countDownTimer.onFinish();
			break;
		case 1:
			tabStrip.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			viewPager.setNoScroll(true);
			getCodeLayout.setVisibility(View.GONE);
			notReceiveCodeText.setVisibility(View.GONE);
			resetPwdLayout.setVisibility(View.VISIBLE);
			accountNameText.setVisibility(View.GONE);
			pwdEdit.setText("");
			againPwdEdit.setText("");
			countDownTimer.onFinish();
			break;
		default:break;
		}
	}
	
}
