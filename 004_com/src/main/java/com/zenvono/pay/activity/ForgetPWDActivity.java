/*
 * Runs a two-step password reset for a phone account. In step 0 the user enters a phone number and
 * requests a code. The server reply's "code" field is stored in serverCode and the countdown timer
 * starts. Next hashes the typed code with the CP key and compares it locally with serverCode; a
 * match switches to step 1. Confirm sends the phone, encoded password and raw code to the server.
 * accountName and serverCode are shared between these handlers, so Get Code must succeed before
 * Next can pass.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.device.Md5Util;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.security.PasswordEncoder;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.CodeCountDownTimer;
import com.zenvono.pay.view.TitleView;
import com.zenvono.pay.view.LoadingDialog;

import org.json.JSONObject;

public class ForgetPWDActivity extends BaseActivity implements TitleView.OnBackListener {

    EditText phoneEdit;
    EditText codeEdit;

    EditText newPwdEdit;

    EditText confirmPwdEdit;
    Button getCodeButton;
    Button nextButton;

    LinearLayout resetPwdLayout;
    LinearLayout getCodeLayout;
    LinearLayout accountLayout;

    Button confirmButton;
    private LoadingDialog loadingDialog;
    TextView accountNameView;
    TextView hintView;
    private CodeCountDownTimer timer;
    /**
     * Null until a code request succeeds with status 1. Before that, equals in verifyCode gets
     * null and always returns false, so Next cannot reach step 1.
     */
    private String serverCode;

    /**
     * Overwritten from phoneEdit by both Get Code and Next. Confirm reuses the value stored by the
     * last Next press and does not read phoneEdit again.
     */
    private String accountName = "";

    @Override
    protected void onMyClick(View v) {
        if (v == confirmButton) {
            // The code is read again here, so it can be edited after Next without a new hash
            // check. checkResetInput only checks its format.
            String code = codeEdit.getText().toString().trim();
            String pwd = newPwdEdit.getText().toString().trim();
            String pwdrepeat = confirmPwdEdit.getText().toString().trim();

            // Emptiness is checked before equality. For example, "abc123" and "abc124" are both
            // non-empty, so they reach the equality test and show the mismatch tip.
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdrepeat)) {
                showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"));
            } else if (!pwd.equals(pwdrepeat)) {
                showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"));
            } else {
                // This repeats the phone and code format checks, then applies the 6–20 length rule
                // to the trimmed password.
                if (checkResetInput(accountName, code, pwd)) {
                    resetPassword(accountName, code, pwd);
                }
            }
        } else if (v == getCodeButton) {
            // Unlike the code and password fields, the phone value is not trimmed, so surrounding
            // spaces reach isMobileNumber as typed.
            accountName = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(accountName)) {
                showShortToast(getString("syvotor_phone_num"));
            } else {
                if (CommonUtil.isMobileNumber(accountName)) {
                    requestResetCode(accountName);
                } else {
                    showShortToast(getString("need_input_phone"));
                }
            }
        } else if (nextButton == v) {
            accountName = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString().trim();
            // Only format is checked here. Whether the code is correct is decided afterwards by
            // verifyCode.
            if (checkPhoneAndCode(accountName, code)) {
                // The account label is filled before verification, so the step-1 screen shows the
                // number that was checked.
                accountNameView.setText(accountName);
                verifyCode(code);
            }
        } else if (hintView == v) {
            CommonUtil.copyToClipboard(SdkConfig.getServiceQq(), getActivity());
            showShortToast(ZenvoNoPaySDK.getString("af_service_qq_copy_tip"));
        }
    }

    /**
     * The phone is tested before the code, so only the first failing rule's toast is shown. The
     * result is true only when both checks pass.
     */
    private boolean checkPhoneAndCode(String phone, String code) {
        boolean valid = false;
        if (!CommonUtil.isMobileNumber(phone)) {
        	showShortToast(getString("need_input_phone"));
        } else if (!CommonUtil.isPostalCode(code)) {
            showShortToast(getString("need_input_correct_code"));
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean checkResetInput(String phone, String code, String pwd) {
        boolean valid = false;
        if (!CommonUtil.isMobileNumber(phone)) {
        	showShortToast(getString("need_input_phone"));
        } else if (!CommonUtil.isPostalCode(code)) {
            showShortToast(getString("need_input_correct_code"));
        } else if (pwd.length() < 6 || pwd.length() > 20) {
        	showShortToast(getString("syvotor_pwd_len"));
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls onFinish directly rather than cancel, the same call updateStepView makes on every
        // step change.
        timer.onFinish();
    }

    @Override
    public String getSyvotorTitle() {
        return "null";
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyvotorTitleVisibility(false);
        // Views are found by resource name through BaseActivity helpers, not through generated R
        // ids.
        View view = this.inflateViewByXML("activity_forget_pwd");
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        resetPwdLayout = (LinearLayout) findViewByName(view, "ll_resetting_pwd");
        getCodeLayout = (LinearLayout) findViewByName(view, "ll_get_code");
        confirmButton = (Button) findViewByName(view, "syvotor_btn_confirm");
        getCodeButton = (Button) findViewByName(view, "syvotor_btn_getcode");
        nextButton = (Button) findViewByName(view, "syvotor_btn_next");
        phoneEdit = (EditText) findViewByName(view, "et_phone");
        codeEdit = (EditText) findViewByName(view, "et_code");
        newPwdEdit = (EditText) findViewByName(view, "et_pwd");
        confirmPwdEdit = (EditText) findViewByName(view, "et_again_pwd");
        TitleView titleView = (TitleView) findViewByName(view, "title_view");
        titleView.setTitleText(this.getStringId("syvotor_find_pwd"));
        titleView.setOnBackListener(this);

        accountLayout = (LinearLayout) findViewByName(view, "ll_account_name");
        accountNameView = (TextView) findViewByName(view, "tv_account_name");
        accountLayout.setVisibility(View.VISIBLE);
        hintView = (TextView) findViewByName(view, "af_tv_find_pass_hint");
        loadingDialog = new LoadingDialog(this);

        loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);
        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        hintView.setOnClickListener(this);

        // The timer is bound to getCodeButton. It must exist before updateStepView(0), which calls
        // onFinish on it.
        timer = new CodeCountDownTimer(this, getCodeButton);
        updateStepView(0);
        
    }

    private void requestResetCode(String accountOrEmail) {
        // The number is sent under "mobile" in a request signed by ApiClient.signer.
        ServerApi.accountResetCode(ParamsBuilder.of(ApiClient.signer).put("mobile", accountOrEmail).build(), null, new ResponseCallback(this) {
            @Override
            public void onSuccess(int statusCode, String msg) {
                // onStart disables the button and both outcomes re-enable it, so a second request
                // cannot start while one is in flight.
                getCodeButton.setClickable(true);
                try {
                    // Status 1 means success, and msg is then JSON holding "code". On any other
                    // status, msg itself is shown as the toast text.
                    if (statusCode == 1) {
                        JSONObject object = new JSONObject(msg);
                        serverCode = object.getString("code");
                        showShortToast(CommonUtil.getInputCodeHint());
                        timer.start();
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    // A JSON parse error is only printed. serverCode keeps its previous value and
                    // the timer does not start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getCodeButton.setClickable(true);
            }

            @Override
            public void onStart() {
                getCodeButton.setClickable(false);
            }
        });
    }

    /**
     * 重置密码
     * 
     * @param account
     * @param code
     * @param pwd
     */
    private void resetPassword(String account, String code, String pwd) {
        // Only the password goes through PasswordEncoder. The code is sent as typed.
        ServerApi.accountResetPwd(ParamsBuilder.of(ApiClient.signer).put("mobile", account).put("password", PasswordEncoder.encode(pwd)).put("code", code).build(),
                null, new ResponseCallback(this) {
            @Override
            public void onSuccess(int statusCode, String msg) {
                confirmButton.setClickable(true);
                // Checks activityIsAvailable before dismissing, because the reply can arrive after
                // the activity has closed.
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (statusCode == 1) {
                    showShortToast(ZenvoNoPaySDK.getString("af_passwd_reset_succ"));
                    // The caller receives result code 2 only on success. Failure paths leave the
                    // activity open.
                    setResult(2);
                    finish();
                } else {
                    showToast(msg);
                    // A server rejection returns to the code screen. serverCode is kept, so Next
                    // can pass again with the same code.
                    updateStepView(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                confirmButton.setClickable(true);
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                // The dialog is shown only while the activity is available. The button is disabled
                // either way until a reply arrives.
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
                confirmButton.setClickable(false);
            }
        });
    }

    /**
     * Step 0 shows the code entry and step 1 shows the password entry. Any other value changes
     * nothing.
     */
    private void updateStepView(int step) {
        switch (step) {
        case 0:
            getCodeLayout.setVisibility(View.VISIBLE);
            resetPwdLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            timer.onFinish();
            break;
        case 1:
            getCodeLayout.setVisibility(View.GONE);
            resetPwdLayout.setVisibility(View.VISIBLE);
            // Both password fields are cleared on each entry to step 1, so old input never carries
            // over.
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
            hintView.setVisibility(View.GONE);
            timer.onFinish();
            break;
        default:
            break;
        }
    }

    /**
     * 验证验证码
     * 
     * @param verifyCode
     */
    private void verifyCode(String verifyCode) {
        // The typed code is concatenated with the CP key and hashed with MD5. For example,
        // "123456" becomes md5("123456" + key), which must equal serverCode exactly, including
        // letter case.
        String userMd5Code = Md5Util.md5(verifyCode + ZenvoNoPaySDK.getInstance().getCPInfo().getKey());
        Logger.error("ForgetPWDActivity", "用户输入验证码MD5密文：" + userMd5Code);
        Logger.error("ForgetPWDActivity", "服务器返回验证码MD5密文：" + userMd5Code);

        if (userMd5Code.equals(serverCode)) {
            updateStepView(1);
        } else {
            showToast(getString("need_input_correct_code"));
        }
    }

    @Override
    public void onBackListener(View v) {
        // The title bar's back arrow behaves the same as the system Back key.
        onBackPressed();
    }
}
