/*
 * Runs one screen that either binds a phone number to the current user or unbinds the stored one,
 * depending on whether the intent's "title" extra equals the localized bind-phone string. In both
 * modes the user first requests an SMS code, then submits it with the number. The get-code and
 * submit requests go through ServerApi with signed parameters. On success the shared UserInfo
 * object is updated, saved through UserInfoStore, and the activity finishes with bindResultCode or
 * unbindResultCode so the caller can tell which action happened.
 */
package com.zenvono.pay.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CodeCountDownTimer;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ProtocolUtils;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundPhoneActivity extends BaseActivity {
	// result codes handed back to the calling activity
	static int unbindResultCode = 4;
	static int bindResultCode = 2;
	/**
	 * Number behind the current request, set by requestCodeAction and submitAction; a bind success
	 * writes this field, not the method argument, into the user info.
	 */
	String mobile = "";
	String savedPhone = "";

	ClearEditText phoneEditText;
	EditText codeEditText;
	Button getCodeButton;
	Button submitButton;
	TextView notReceiveCodeView;

	private CodeCountDownTimer countDownTimer;
	/**
	 * Compared with the intent's title on every action; equal means bind mode, any other title
	 * means unbind mode.
	 */
	String bindPhoneTitle = ZenvoNoPaySDK.getString("bind_phone");
	private LoadingDialog loadingDialog;
	/**
	 * Captured when the activity is constructed; both success paths change this same object before
	 * saving it.
	 */
	private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();


	/**
	 * errorCode 1 means the code was sent, so the countdown starts on getCodeButton; any other
	 * code only shows the server message. Clicks on the button are blocked only while the request
	 * is running.
	 */
	private void requestBindSms(String mobile) {
		ServerApi.bindPhoneSms(ParamsBuilder.create(ApiClient.signer).add("mobile", mobile).build(), null, new ResponseCallback(this) {
			@Override
			public void onStart() {
				getCodeButton.setClickable(false);
			}

			@Override
			public void onSuccess(int errorCode, String msg) {
				getCodeButton.setClickable(true);
				try {
					if (errorCode == 1) {
						showShortToast(CommonUtil.getInputCodeHint());
						countDownTimer.start();
					} else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorCode, String msg) {
				showShortToast(getString("code_get_fail"));
				getCodeButton.setClickable(true);
			}
		});

	}

	private void requestUnbindSms(String mobile) {
		// Builds the signed parameters with no "mobile" entry; the number checked in
		// requestCodeAction only decides whether this call is made.
		ServerApi.unbindPhoneSms(ParamsBuilder.create(ApiClient.signer).build(), null, new ResponseCallback(this) {
			@Override
			public void onStart() {
				getCodeButton.setClickable(false);
			}

			@Override
			public void onSuccess(int errorCode, String msg) {
				getCodeButton.setClickable(true);
				try {
					if (errorCode == 1) {
						showShortToast(CommonUtil.getInputCodeHint());
						countDownTimer.start();
					} else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				showShortToast(getString("code_get_fail"));
				getCodeButton.setClickable(true);
			}
		});
	}

	private void submitBindPhone(String mobile, String code) {
		// Clicks on submit are blocked and the loading dialog is shown only while the request is
		// in flight; both outcomes close the dialog, and it is touched only while the activity is
		// still available.
		ServerApi.phoneBind(ParamsBuilder.create(ApiClient.signer).add("mobile", mobile).add("code", code).build(), null, new ResponseCallback(this) {
			@Override
			public void onStart() {
				loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
				if (activityIsAvailable()) {
					loadingDialog.show();
				}
				submitButton.setClickable(false);
			}

			@Override
			public void onSuccess(int errorCode, String msg) {
				if (activityIsAvailable()) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				submitButton.setClickable(true);
				// Only errorCode 1 saves the number and finishes; otherwise the server message is
				// shown and the user can try again.
				if (errorCode == 1) {
					showShortToast(ZenvoNoPaySDK.getString("af_bind_succ"));
					userInfo.setMobile(BoundPhoneActivity.this.mobile);
					UserInfoStore.getInstance(getActivity()).saveUserInfo(userInfo);

					setResult(bindResultCode);
					finish();

				} else {
					showShortToast(msg);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (activityIsAvailable()) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				submitButton.setClickable(true);
			}
		});

	}

	private void submitUnbindPhone(String mobile, String code) {
		// The request carries only the code; the mobile argument is not used.
		ServerApi.phoneUnBind(ParamsBuilder.create(ApiClient.signer).add("code", code).build(), null, new ResponseCallback(this) {
			@Override
			public void onStart() {
				loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
				if (activityIsAvailable()) {
					loadingDialog.show();
				}
				submitButton.setClickable(false);
			}

			@Override
			public void onSuccess(int errorCode, String msg) {
				if (activityIsAvailable()) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				submitButton.setClickable(true);
				try {
					if (errorCode == 1) {
						// On success msg is a JSON object with "username" and "text"; if either
						// key is missing, getString throws, the exception is caught below, and the
						// activity stays open without saving.
						JSONObject jo = new JSONObject(msg);
						String username = jo.getString("username");
						String text = jo.getString("text");
						showShortToast(text);
						// Unbinding clears the stored number and takes the username the server
						// returns, so the saved user info matches the server.
						userInfo.setMobile("");
						userInfo.setUsername(username);
						UserInfoStore.getInstance(getActivity()).saveUserInfo(userInfo);

						setResult(unbindResultCode);
						finish();

					} else {
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (activityIsAvailable()) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				submitButton.setClickable(true);
			}

		});
	}



	@Override
	protected void onMyClick(View v) {
		if (v == submitButton) {
			submitAction();
		} else if (v == getCodeButton) {
			requestCodeAction();
		} else if (v == notReceiveCodeView) {
			ProtocolUtils.showNotReceiveCodeHelp(BoundPhoneActivity.this);
		}
	}

	private void requestCodeAction() {
		// Bind mode reads the typed number; unbind mode reuses the stored one.
		if (getSyvotorTitle().equals(bindPhoneTitle)) {
			mobile = phoneEditText.getText().toString().trim();
		} else {
			// A user with no stored number gets "", which fails isMobileNumber and only produces
			// the input hint.
			mobile = TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile();
		}

		if (!CommonUtil.isMobileNumber(mobile)) {
			showShortToast(getString("need_input_phone"));
		} else {
			if (getSyvotorTitle().equals(bindPhoneTitle)) {
				requestBindSms(mobile);
			} else {
				requestUnbindSms(mobile);
			}
		}
	}

	private void submitAction() {
		if (getSyvotorTitle().equals(bindPhoneTitle)) {
			mobile = phoneEditText.getText().toString().trim();
		} else {
			mobile = TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile();
		}
		String code = codeEditText.getText().toString().trim();
		// The number is checked before the code, so a bad number hides a bad code; the code must
		// pass CommonUtil.isPostalCode before any request is sent.
		if (!CommonUtil.isMobileNumber(mobile)) {
			showShortToast(getString("need_input_phone"));
		} else if (!CommonUtil.isPostalCode(code)) {
			showShortToast(getString("need_input_correct_code"));
		} else {
			if (getSyvotorTitle().equals(bindPhoneTitle)) {
				submitBindPhone(mobile, code);
			} else {
				submitUnbindPhone(mobile, code);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, calling the countdown's finish hook directly.
		countDownTimer.onFinish();
	}

	@Override
	public String getSyvotorTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	public View onCreateView() {
		// Views are looked up by resource name through ResourceUtil, and all three clickable views
		// route through onMyClick.
		View view = View.inflate(this, ResourceUtil.getLayoutId(this, "activity_bound_phone"), null);
		phoneEditText = view.findViewById(ResourceUtil.getIdId(this, "et_phone"));
		codeEditText = view.findViewById(ResourceUtil.getIdId(this, "et_code"));
		getCodeButton = view.findViewById(ResourceUtil.getIdId(this, "syvotor_btn_getcode"));
		submitButton = view.findViewById(ResourceUtil.getIdId(this, "syvotor_bound_phone_boundbtn"));
		notReceiveCodeView = (TextView) findViewByName(view, "tv_not_receive_code");
		notReceiveCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		notReceiveCodeView.getPaint().setAntiAlias(true);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);
        
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		notReceiveCodeView.setOnClickListener(this);

		countDownTimer = new CodeCountDownTimer(this, getCodeButton);

        // Unbind mode shows the stored number masked and locks the field, so the number can't be
        // changed; only the code is typed.
        if(getSyvotorTitle().equals(bindPhoneTitle)) {
            submitButton.setText(ZenvoNoPaySDK.getString("af_affirm_bound"));
        } else {
            phoneEditText.setText(CommonUtil.maskPhone(userInfo.getMobile()));
            phoneEditText.setClearIconVisible(false);
            phoneEditText.setEnabled(false);
            phoneEditText.setFocusable(false);
            submitButton.setText(ZenvoNoPaySDK.getString("af_affirm_unbound"));
        }
		
		return view;
	}


}
