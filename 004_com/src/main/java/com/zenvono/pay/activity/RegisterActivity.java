/*
 * Offers two sign-up paths on one screen and toggles between them through the title's subhead. The
 * starting path is username-and-password registration; the other is a phone number plus SMS code
 * login. The username path can prefill a server-generated username with a random password, checks
 * lengths locally, and sends an encoded password with the device IMEI; on a success reply it shows
 * a popup and only after that popup finishes turns the returned data into a user. The phone path
 * first requests an SMS code, then logs in with it. Both paths end in handleLoginData, which
 * stores the user in the SDK and UserDao and reports to the SDK listener; both submit requests
 * disable the register button and show a loading dialog until the reply arrives.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.lib.network.RequestCallback;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.dialog.LoadingDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.listener.ThrottledClickListener;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.security.PasswordEncoder;
import com.zenvono.pay.utils.ActionLauncher;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.CountDownHelper;
import com.zenvono.pay.utils.KeyboardUtil;
import com.zenvono.pay.utils.PopupHelper;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.NoLogoTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Description : 注册页面
 */

public class RegisterActivity extends BaseActivity implements NoLogoTitleView.OnBackListener {
    /**
     * Holds one of the two MODE constants; onRegisterClick and the subhead toggle both switch on
     * it, and any other value would make both do nothing.
     */
    private int mode = MODE_FAST_REGISTER;
    public static int retryLimit = 5;

    /**
     * MODE_QUICK_LOGIN is the phone-and-code path, and MODE_FAST_REGISTER is the username path.
     */
    private static final int MODE_QUICK_LOGIN = 10;
    private static final int MODE_FAST_REGISTER = 20;

    EditText usernameInput;
    EditText passwordInput;
    EditText phoneInput;
    EditText codeInput;

    private TextView agreementText;
    private TextView subheadView;
    private TextView loginText;
    Button registerButton;
    Button getCodeButton;

    private LoadingDialog loadingDialog;
    private LinearLayout l_shotscreen;
    private PopupHelper popupHelper;
    private CountDownHelper countDownTimer;
    private NoLogoTitleView titleView;
    View usernameLayout;
    View codeLayout;

    /**
     * Read once at construction and null-checked by every callback below; with no listener, a
     * successful login is stored but the activities are not finished.
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

    @Override
    public String getSyvotorTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(getTag(), "可见");
        setVisible(true);

    }

    @Override
    public View onCreateView() {
        // Returns null because initLayout inflates the layout and sets it directly from onCreate.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        View view = inflateViewByXML("activity_regist");
        // l_shotscreen is the view that the post-registration popup is shown over.
        l_shotscreen = (LinearLayout) view.findViewById(ResUtil.getViewId(this, "ll_shot"));
        setContentView(view);
        initLoadingDialog();
        bindViews(view);
        // initUsername runs last because it may write into the inputs that bindViews looks up.
        initUsername();
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage((CharSequence) ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog can be dismissed with back but not by an outside touch; the cancel listener
        // only re-enables the register button that beginOnNetWork disabled and does nothing to the
        // pending request.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                registerButton.setEnabled(true);
            }
        });
    }

    /**
     * 获取控件
     * @param view
     */
    private void bindViews(View view) {
        registerButton = (Button) findViewByName(view, "btn_register");
        agreementText = (TextView) findViewByName(view, "af_tv_user_agreement");

        usernameLayout = findViewByName(view, "include_get_username");
        usernameInput = (EditText) findViewByName(view, "et_name");
        passwordInput = (EditText) findViewByName(view, "et_pwd");
        KeyboardUtil.applyInputFilter(passwordInput);

        codeLayout = findViewByName(view, "include_get_code");
        phoneInput = (EditText) findViewByName(view, "et_phone");
        codeInput = (EditText) findViewByName(view, "et_code");

        getCodeButton = (Button) findViewByName(view, "syvotor_btn_getcode");

        // The countdown is bound to the get-code button and is started only after the server
        // confirms that an SMS was sent.
        countDownTimer = new CountDownHelper(this, getCodeButton);

        titleView = (NoLogoTitleView) findViewByName(view, "no_title_view");
        titleView.setOnBackListener(this);
        // The starting titles match MODE_FAST_REGISTER: the title names username registration, and
        // the subhead offers the phone path.
        titleView.setSubheadText(getString("af_phone_register"));
        titleView.setTitleText(getString("af_username_register"));
        titleView.isShowSubhead(true);
        subheadView = titleView.getmTvSubhead();

        subheadView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // The register button goes through registerClickListener instead of this activity's own
        // click handling, which the other controls use.
        registerButton.setOnClickListener(registerClickListener);
        getCodeButton.setOnClickListener(this);

        loginText = (TextView) findViewByName(view, "tv_login");
        loginText.setOnClickListener(this);
    }

    /**
     * 显示快速注册后的弹窗
     */
    private void showPopup() {
        popupHelper = new PopupHelper(this);
        // The Runnable passed here is empty; the follow-up work is attached afterwards through
        // setOnFinishCallback in registerAccount.
        popupHelper.show(l_shotscreen, new Runnable() {
            @Override
            public void run() {
            }
        },true,true);
    }

    /**
     * Register clicks go through this ThrottledClickListener subclass and are dispatched by the
     * current mode.
     */
    ThrottledClickListener registerClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            onRegisterClick();
        }
    };

    /**
     * 注册点击事件(根据当前模式,调用相应的刷新方法进行注册)
     */
    private void onRegisterClick() {
        switch (mode) {
            case MODE_QUICK_LOGIN:
                //手机快速注册
                loginWithPhone();
                break;
            case MODE_FAST_REGISTER:
                //用户名注册
                registerWithUsername();
                break;
        }
    }

    /**
     * 用户名快速注册
     */
    private void registerWithUsername() {
        // Validation stops at the first failure: empty username or password; an all-digit username
        // such as "12345678"; a username outside 6 to 15 characters, so "abcde" (5) is rejected; a
        // trimmed password outside 6 to 20 characters.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showShortToast(getString("need_username_and_password"));
            return;
        }
        if (CommonUtil.isAllDigits(username)) {
            showShortToast(getString("username_not_all_num"));
            return;
        }
        if (username.length() < 6 || username.length() > 15) {
            showShortToast(getString("username_len"));
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            showShortToast(getString("syvotor_pwd_len"));
            return;
        }
        registerAccount(username, password);
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode(String phone) {
        // Only the mobile number is sent; the get-code button is disabled while the request runs
        // and re-enabled on both failure and reply.
        ServerApi.getPhoneRegisterSms(ParamsMap.builder(NetConfig2.PARAMS_KEY).put("mobile", phone).create(), null, new RequestCallback() {
            @Override
            public void succeedOnResult(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void beginOnNetWork() {
                getCodeButton.setEnabled(false);
            }

            @Override
            public void failedOnError(int state, String result) {
                showShortToast(getString("code_get_fail"));
                getCodeButton.setEnabled(true);
            }

            public void handleResponse(String response) {
                getCodeButton.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The keys code and msg are both required, since a reply missing either is
                    // only printed; only code 0 starts the countdown, and otherwise the server msg
                    // is shown.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        //获取验证码成功
                        showShortToast(CommonUtil.getSmsSentTip());
                        countDownTimer.start();
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 手机登录
     */
    private void loginWithPhone() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // The phone number and code are checked with CommonUtil before any request is made, so
        // invalid input never reaches the server.
        if (!CommonUtil.isPhoneNumber(phone)) {
            showShortToast(getString("need_input_phone"));
            return;
        }
        if (!CommonUtil.isVerifyCode(code)) {
            showShortToast(getString("need_input_correct_code"));
            return;
        }
        loginByPhoneCode(phone, code);
    }

    /**
     * 手机验证码登录
     *
     * @param phone
     * @param code
     */
    private void loginByPhoneCode(final String phone, final String code) {
        ServerApi.getPhoneCodeLogin(ParamsMap.builder(NetConfig2.PARAMS_KEY).put("mobile", phone).put("code", code).create(), null, new RequestCallback() {
            @Override
            public void succeedOnResult(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void beginOnNetWork() {
                // Follows the same dialog and button lifecycle as registerAccount: shown and
                // disabled here, then undone on both failure and reply.
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
                registerButton.setEnabled(false);
                LogUtil.i(getTag(), "开始进行快速注册");
            }

            @Override
            public void failedOnError(int state, String result) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                registerButton.setEnabled(true);
                LogUtil.i(getTag(), "登录失败");
                // A network failure is passed to the SDK listener as a login failure, with no
                // toast.
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(result);
                }
            }

            public void handleResponse(String response) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                registerButton.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // "data" is read only for code 0, so an error reply without it still shows msg.

                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // An exception from handleLoginData is reported as a failed login.
                        try {
                            handleLoginData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (sdkListener != null) {
                                sdkListener.onLoginFailure(String.valueOf(e.getMessage()));
                            }
                        }
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(getTag(), e.getMessage().toString());
                }
            }
        });
    }

    /**
     * 处理登录获取的用户数据
     * @param data
     */
    private void handleLoginData(String data) {
        // A null result from newUserInfoWithData is handled as a parse failure instead of a login.
        UserInfo user = UserInfo.newUserInfoWithData(data);
        if (user != null) {
            // The user is set on the SDK and persisted first; then finishAll runs before
            // onLoginSuccess receives the openId and token.
            ZenvoNoPaySDK.getInstance().setUserInfo(user);
            UserDao.getInstance(getActivity()).saveUser(user);
            if (sdkListener != null) {
                finishAll();
                sdkListener.onLoginSuccess(user.getOpenId(), user.getToken());
            }
        } else {
            // The null-user path repeats the end-of-request cleanup so the screen is usable again,
            // and reports a failure message prefixed with "user:json".
            if (activityIsAvailable() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            registerButton.setEnabled(true);
            LogUtil.i(getTag(), "登录失败");
            if (sdkListener != null) {
                sdkListener.onLoginFailure("user:json" + ZenvoNoPaySDK.getString("af_parse_exception"));
            }
        }
    }

    /**
     * 注册用户账号
     * @param username
     * @param password
     */
    private void registerAccount(String username, String password) {
        // The trimmed username is sent as typed, the password goes through PasswordEncoder.encode,
        // and PhoneUtil.imei is sent as _imei.
        ServerApi.register(ParamsMap.builder(NetConfig2.PARAMS_KEY)
                .put("username", username)
                .put("password", PasswordEncoder.encode(password))
                .put("_imei", PhoneUtil.imei).create(), null, new RequestCallback() {
            @Override
            public void succeedOnResult(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
                registerButton.setEnabled(false);
                LogUtil.i(getTag(), "开始进行快速注册");
            }

            @Override
            public void failedOnError(int state, String result) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                registerButton.setEnabled(true);
                LogUtil.i(getTag(), "登录失败");
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(result);
                }
            }

            public void handleResponse(String response) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                registerButton.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // data is read before the code check, so unlike the phone login, any reply
                    // without it, even an error reply, lands in the JSONException branch and its
                    // msg is not shown.
                    final String data = jsonObject.getString("data");

                    if (code == 0) {
                        try {
                            // handleLoginData waits until the popup reports that it finished, and
                            // that callback is attached after show returns; if showing or
                            // attaching throws, the data is handled at once so the login still
                            // completes.
                            showPopup();
                            popupHelper.setOnFinishCallback(new PopupHelper.OnFinishCallback() {
                                @Override
                                public void onFinish() {
                                    handleLoginData(data);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            handleLoginData(data);
                        }
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(getTag(), e.getMessage().toString());
                }
            }
        });
    }

    /**
     * 自动生成账号
     */
    private void initUsername() {
        // With auto usernames off, the username input gets the filter and no request is made;
        // otherwise the server's username and a CommonUtil random password fill both fields, and
        // the username input gets no filter.
        if (!SdkConfig.isAutoUsernameEnabled()) {
            KeyboardUtil.applyInputFilter(usernameInput);
            return;
        }
        ServerApi.generateUsername(null, null, new RequestCallback() {
            @Override
            public void succeedOnResult(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int state, String result) {
                showShortToast(getString("random_account_fail"));
            }

            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // data is read as an object before the code check, so a reply without it goes
                    // to the catch block.
                    JSONObject data = jsonObject.getJSONObject("data");

                    if (code == 0) {
                        String username = data.getString("username");
                        usernameInput.setText(username);
                        passwordInput.setText(CommonUtil.randomPassword());
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure reuses failedOnError, so it shows the same
                    // random_account_fail toast as a network error.
                    failedOnError(0, "");
                }
            }
        });
    }

    /**
     * 切换登录方式
     * @param mode
     */
    private void switchMode(int mode) {
        // The title names the current mode, and the subhead names the mode that tapping it
        // switches to.
        String quickLogin = getString("af_phone_register");
        String accountLogin = getString("af_username_register");
        switch (mode) {
            case MODE_QUICK_LOGIN:
                //手机快速注册
                codeLayout.setVisibility(View.VISIBLE);
                usernameLayout.setVisibility(View.GONE);
                titleView.setTitleText(quickLogin);
                titleView.setSubheadText(accountLogin);
                KeyboardUtil.applyInputFilter(passwordInput);
                this.mode = MODE_QUICK_LOGIN;
                break;
            case MODE_FAST_REGISTER:
                //用户名注册
                codeLayout.setVisibility(View.GONE);
                usernameLayout.setVisibility(View.VISIBLE);
                titleView.setTitleText(accountLogin);
                titleView.setSubheadText(quickLogin);
                this.mode = MODE_FAST_REGISTER;
                // Switching back to the username path calls onFinish on the get-code countdown, as
                // onDestroy does.
                countDownTimer.onFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.onFinish();
    }

    @Override
    public void onMyClick(View v) {
        if (agreementText == v) {
            //查看协议
            ActionLauncher.openWebPage(this, SdkConfig.getUserAgreementUrl(), getString("user_agreement"));
        } else if (subheadView == v) {
            // The subhead toggles between the two modes; any other mode value is ignored.
            switch (mode) {
                case MODE_QUICK_LOGIN:
                    switchMode(MODE_FAST_REGISTER);
                    break;
                case MODE_FAST_REGISTER:
                    switchMode(MODE_QUICK_LOGIN);
                    break;
            }
        } else if (getCodeButton == v) {
            //获取短信验证码
            String phone = phoneInput.getText().toString().trim();
            // The phone number is checked before an SMS is requested, so sendSmsCode receives only
            // numbers that pass CommonUtil.isPhoneNumber.
            if (!CommonUtil.isPhoneNumber(phone)) {
                showShortToast(getString("need_input_phone"));
                return;
            }
            sendSmsCode(phone);
        } else if (loginText == v) {
            // Opening the login screen finishes this one, so back from login does not return here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onBackListener(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the shared activity list holds exactly one entry, back opens LoginActivity instead
        // of leaving; otherwise normal back handling runs.
        if (sListActivitys != null && sListActivitys.size() == 1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
