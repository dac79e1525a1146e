/*
 * Lets the user sign in either with a username and password or with a phone number and an SMS
 * code, switching between the two forms on one screen through loginMode (10 for password, 20 for
 * SMS). initView wires every control to onMyClick and pre-fills the credential fields from intent
 * extras or, failing those, from the first locally saved user. Both login paths build signed
 * parameters with ParamsBuilder and ApiClient.signer, call ServerApi, and on a server code of 1
 * store the parsed UserInfo in the SDK and in UserInfoStore before calling finishAll and reporting
 * success to the SDK listener. The cancelled flag, set on back, stops late login responses from
 * reaching that listener. Registration, password reset and web-based third-party login run in
 * other activities.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.db.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CodeCountDownTimer;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.TitleView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity implements
        TitleView.OnBackListener {

    /**
     * 输入用户名和密码
     */
    EditText passwordInput;
    /**
     * Clearing this field through its clear control also empties passwordInput, through the
     * listener set in initView.
     */
    ClearEditText nameInput;
    /**
     * 登录
     */
    Button loginButton;
    /**
     * 忘记密码
     */
    TextView resetPwdView;
    /**
     * 微博登录
     */
    ImageView weiboIcon;
    /**
     * QQ登录
     */
    ImageView qqIcon;
    private TitleView titleView;
    /**
     * Locally stored accounts, read once in initView; the first entry pre-fills the form, and a
     * non-empty list sets the username=1 flag in openWebLogin.
     */
    List<UserInfo> savedUsers;
    LinearLayout loginLayout;
    private LoadingDialog loadingDialog;
    private TextView registerView;
    /**
     * Last submitted credentials, written by submitPasswordLogin and by a successful register
     * result.
     */
    String username;
    String password;
    static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set when the user backs out; once true, login responses still update the UI and the local
     * store but no longer call the SDK listener or finishAll.
     */
    private boolean cancelled = false;
    /**
     * Request code passed to ForgetPWDActivity; it must match case 20 in onActivityResult.
     */
    private final int forgetPwdRequestCode = 20;
    /**
     * Matches case 10 in onActivityResult, which handles register results.
     */
    private final int registerRequestCode = 10;
    private LinearLayout normalLoginLayout;
    private View codeLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private CodeCountDownTimer codeTimer;
    private TextView switchView;
    // 当前模式
    private int loginMode = 10;
    // 是否是通过一键登录过来的
    private boolean fromOneKey = false;
    /**
     * Read once when the activity is constructed; every callback to the SDK caller goes through
     * this reference and is skipped when it is null.
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

    /**
     * Returns no title; the visible title comes from titleView, which switchMode rewrites.
     */
    @Override
    public String getSyvotorTitle() {
        return null;
    }

    /**
     * Returns null because initView inflates activity_login and sets the content view itself.
     */
    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(TAG, "onCreate");
        // Remembered so onBackPressed can return to the one-key login screen instead of only
        // closing this one.
        fromOneKey = getIntent().getBooleanExtra("isGoOneKey", false);
        initView();
    }

    void initView() {
        View view = inflateViewByXML("activity_login");
        setContentView(view);
        // The dialog ignores outside touches but can be cancelled with back; its cancel listener
        // re-enables loginButton, which the request's onStart disabled.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loginLayout = (LinearLayout) findViewByName(view, "ll_login");
        nameInput = (ClearEditText) findViewByName(view, "et_name");
        passwordInput = (EditText) findViewByName(view, "et_pwd");
        resetPwdView = (TextView) findViewByName(view, "tv_reset_Pwd");
        loginButton = (Button) findViewByName(view, "btn_login");
        switchView = (TextView) findViewByName(view, "tv_register_choice");
        registerView = (TextView) findViewByName(view, "tv_register");
        qqIcon = (ImageView) findViewByName(view, "iv_qq");
        weiboIcon = (ImageView) findViewByName(view, "iv_wei_bo");
        savedUsers = UserInfoStore.getInstance(this).getUsers();
        titleView = (TitleView) findViewByName(view, "title_view");
        titleView.setOnBackListener(this);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface paramDialogInterface) {
                loginButton.setClickable(true);

            }
        });
        // button的点击事件
        loginButton.setOnClickListener(this);
        resetPwdView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);

        // Intent extras take precedence over saved accounts when pre-filling; the password is
        // masked in the log, so a value such as "secret1" is logged as ******.
        String username = getIntent().getStringExtra("username");
        Logger.error(getTag(), "username:" + username);
        if (!TextUtils.isEmpty(username)) {
            nameInput.setText(username);
        }

        String password = getIntent().getStringExtra("password");
        Logger.error(getTag(), "password:" + (TextUtils.isEmpty(password) ? "" : "******"));
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }
        normalLoginLayout = (LinearLayout) findViewByName(view, "ll_normal_login");
        codeLayout = findViewByName(view, "include_get_code");
        phoneInput = (EditText) findViewByName(view, "et_phone");
        codeInput = (EditText) findViewByName(view, "et_code");
        getCodeButton = (Button) findViewByName(view, "syvotor_btn_getcode");
        codeTimer = new CodeCountDownTimer(this, getCodeButton);
        getCodeButton.setOnClickListener(this);

        nameInput.setClearTextListener(new ClearEditText.ClearTextListener() {

            @Override
            public void onTextClear() {
                passwordInput.setText("");
            }
        });
        // Saved accounts are used only when neither extra was supplied; the first saved user's
        // mobile is preferred, and its username is the fallback when the mobile is empty.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)
                && !savedUsers.isEmpty()) {
            String usernameStr = "";
            if (!TextUtils.isEmpty(savedUsers.get(0).getMobile())) {
                usernameStr = savedUsers.get(0).getMobile();
            } else {
                usernameStr = savedUsers.get(0).getUsername();
            }
            String pwd = savedUsers.get(0).getPassword();
            if (!TextUtils.isEmpty(usernameStr)) {
                nameInput.setText(usernameStr);
            }
            if (!TextUtils.isEmpty(pwd)) {
                passwordInput.setText(pwd);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10: // 注册
                // 注册成功，用返回的用户名和密码直接登录
                if (resultCode == RegisterActivity.retryLimit && data != null) {
                    Bundle bundle = data.getExtras();
                    username = bundle.getString("username");
                    password = bundle.getString("pwd");
                    if (nameInput != null && passwordInput != null) {
                        nameInput.setText(username);
                        passwordInput.setText(password);
                    }
                    loginWithPassword(username, password);
                }
                break;
            case 20: // 忘记密码
                // 找回密码成功
                // 清空密码
                if (resultCode == 2 && passwordInput != null) {
                    passwordInput.getText().clear();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyClick(View v) {
        // 登录按钮
        if (v == loginButton) {
            // loginMode picks the form to submit: 10 reads the name and password fields, 20 reads
            // the phone and code fields.
            switch (loginMode) {
                case 10:
                    submitPasswordLogin();
                    break;
                case 20:
                    submitSmsLogin();
                    break;
                default:
                    break;
            }

        } else if (v == resetPwdView) {
            // 得到当前的页面，并隐藏
            setVisible(false);
            Logger.info(getTag(), "不可见");
            // The screen is hidden before the reset screen opens and is made visible again in
            // onResume; the result comes back under request code 20.
            startActivityForResult(new Intent(this, ForgetPWDActivity.class),
                    forgetPwdRequestCode);
        }

        // This if chain is separate from the one above; each branch compares against a different
        // view, so a click is handled by only one branch.
        if (v == switchView) {
            switch (loginMode) {
                case 10:
                    switchMode(20);
                    break;
                case 20:
                    switchMode(10);
                    break;
                default:
                    break;
            }
        } else if (v == registerView) {
            Logger.error(getTag(), "进入注册页面，将随机生成的账号密码并且截屏给用户,不可见");
            // Registration is started without a result and this screen finishes, so that flow does
            // not come back here.
            setVisible(false);
            startActivity(new Intent(this, RegisterActivity.class));
            this.finish();
        } else if (v == weiboIcon) {

            Logger.error(TAG, "微博登录的网址：" + SdkConfig.getWeiboLoginUrl());
            // 打开网页形式
            openWebLogin(SdkConfig.getWeiboLoginUrl());

        } else if (v == qqIcon) {
            Logger.error(TAG, "qq登录的网址：" + SdkConfig.getQqLoginUrl());
            // 打开网页形式
            openWebLogin(SdkConfig.getQqLoginUrl());
        } else if (getCodeButton == v) {
            String phone = phoneInput.getText().toString().trim();
            // A code is requested only for a number that CommonUtil.isMobileNumber accepts;
            // otherwise a toast asks for a phone number.
            if (!CommonUtil.isMobileNumber(phone)) {
                showShortToast(getString("need_input_phone"));
            } else {
                // 获取验证码
                sendSmsCode(phone);
            }
        }
    }

    /**
     * 以网页形式打开第三方登录
     */
    private void openWebLogin(String urlStr) {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        // The web page gets username=1 when local accounts exist and username=0 otherwise,
        // appended with '&' so it extends a query the base URL already carries; a base ending in
        // ?a=b becomes ?a=b&username=1.
        if (!savedUsers.isEmpty()) {
            // 本地已有保存的账户
            intent.putExtra("url", urlStr + "&username=1");
        } else {
            intent.putExtra("url", urlStr + "&username=0");
        }
        intent.putExtra("title", getString("third_login"));
        intent.putExtra("finish_one", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(getTag(), "可见");
        setVisible(true);
    }

    @Override
    public void onBackPressed() {
        // 从一键登录进入时返回一键登录页面
        if (fromOneKey) {
            startActivity(new Intent(this, LoginOneKeyActivity.class));
            this.finish();
        } else {
            super.onBackPressed();
        }
        // cancelled is set on both branches, so a login response still in flight will not report
        // success or failure to the listener, and onLoginCancel fires on every back press.
        cancelled = true;
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }

    @Override
    public void onBackListener(View view) {
        // The title bar's back control takes the same path as the hardware back key, including the
        // cancel callback.
        this.onBackPressed();
    }

    /**
     * Returns true only when both values are non-empty and the password has 6 to 20 characters
     * inclusive; a 5-character password shows the syvotor_pwd_len toast and returns false, while
     * 20 characters pass. Each failure shows exactly one toast.
     */
    private boolean validateInput(String username, String pwd) {
        boolean pass = false;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            showShortToast(getString("need_username_and_password"));
        } else {
            if (pwd.length() < 6 || pwd.length() > 20) {
                showShortToast(getString("syvotor_pwd_len"));
            } else {
                pass = true;
            }
        }
        return pass;
    }

    /**
     * 密码登录
     */
    private void loginWithPassword(final String username, final String pwd) {
        // Parameters are signed by ApiClient.signer before ServerApi.login sends them.
        ParamsBuilder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("username", username).add("password", pwd);
        ServerApi.login(builder.build(), null, new ResponseCallback(this) {
            @Override
            public void onStart() {
                // Disabling the button blocks a second submission while the request runs; both end
                // paths, and cancelling the dialog, re-enable it.
                if (loginButton != null) {
                    loginButton.setClickable(false);
                }
                // The dialog is shown or dismissed only while activityIsAvailable reports true, so
                // callbacks arriving after the screen is gone skip it.
                if (LoginActivity.this.activityIsAvailable()) {
                    loadingDialog.show();
                }
                Logger.info(LoginActivity.this.getTag(), "开始登录");
            }


            @Override
            public void onFailure(int code, String obj) {
                if (LoginActivity.this.activityIsAvailable()
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loginButton != null) {
                    loginButton.setClickable(true);
                }
                Logger.info(LoginActivity.this.getTag(), "登录失败");
                // A failure reaches the SDK listener only when the user has not backed out.
                if (!cancelled && sdkListener != null) {
                    sdkListener.onLoginFailure(obj);
                }
            }

            @Override
            public void onSuccess(int code, String obj) {
                if (LoginActivity.this.activityIsAvailable()
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loginButton != null) {
                    loginButton.setClickable(true);
                }
                Logger.error(LoginActivity.this.getTag(), "登录成功");
                // Code 1 with a parsable body stores the user in the SDK and in the local store;
                // code 1 with an unparsable body goes through onFailure, and any other code only
                // shows the server text as a toast without notifying the listener.
                if (code == 1) {
                    // code == 1 表示登录成功
                    UserInfo userInfo = UserInfo.newUserInfoWithData(obj);
                    if (userInfo != null) {
                        // 保存用户信息到SDK
                        ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                        // 保存用户信息到本地
                        UserInfoStore.getInstance(LoginActivity.this.getActivity()).saveUser(userInfo);
                        // The listener check also guards finishAll and addFloatBall, so with no
                        // listener the user is saved but the screens stay open.
                        if (!cancelled && sdkListener != null) {
                            finishAll();
                            ZenvoNoPaySDK.getInstance().addFloatBall();
                            sdkListener.onLoginSuccess(userInfo.getOpenId(),
                                    userInfo.getToken());
                        }
                    } else {
                        onFailure(code, obj);
                    }
                } else {
                    // 登录失败
                    LoginActivity.this.showShortToast(obj);
                }

            }

        });

    }

    private void sendSmsCode(String phone) {
        ParamsBuilder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("mobile", phone);
        // Uses a plain Callback rather than ResponseCallback, so the JSON body with its code and
        // msg fields is parsed here.
        ServerApi.getPhoneRegisterSms(builder.build(), null, new Callback<String>() {

            @Override
            public void onFailure(int code, String obj) {
                LoginActivity.this.showShortToast(LoginActivity.this.getString("code_get_fail"));
                getCodeButton.setClickable(true);
            }

            @Override
            public void onResponse(String obj) {
                // The button is re-enabled before parsing, so a malformed body leaves it usable
                // with only a stack trace printed.
                getCodeButton.setClickable(true);
                try {
                    JSONObject json = new JSONObject(obj);
                    int status = json.getInt("code");
                    String msg = json.getString("msg");
                    // Status 1 shows the input-code hint and starts codeTimer on getCodeButton;
                    // any other status shows the server's msg.
                    if (status == 1) {
                        LoginActivity.this.showShortToast(CommonUtil.getInputCodeHint());
                        codeTimer.start();
                    } else {
                        LoginActivity.this.showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // Blocks repeated code requests until a response or a failure arrives.
                getCodeButton.setClickable(false);
            }
        });
    }

    /**
     * 通过验证码进行登录
     */
    private void loginWithPhoneCode(String phone, String code) {
        ParamsBuilder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("mobile", phone).add("code", code);
        // Same flow as loginWithPassword, but sent to the phone-code endpoint with mobile and code
        // parameters.
        ServerApi.getPhoneCodeLogin(builder.build(), null, new ResponseCallback(this) {
            @Override
            public void onStart() {
                if (loginButton != null) {
                    loginButton.setClickable(false);
                }
                if (LoginActivity.this.activityIsAvailable()) {
                    loadingDialog.show();
                }
                Logger.info(LoginActivity.this.getTag(), "开始登录");
            }

            @Override
            public void onFailure(int code, String obj) {
                if (LoginActivity.this.activityIsAvailable()
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loginButton != null) {
                    loginButton.setClickable(true);
                }
                Logger.info(LoginActivity.this.getTag(), "登录失败");
                if (!cancelled && sdkListener != null) {
                    sdkListener.onLoginFailure(obj);
                }
            }

            @Override
            public void onSuccess(int code, String obj) {
                if (LoginActivity.this.activityIsAvailable()
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loginButton != null) {
                    loginButton.setClickable(true);
                }
                if (code == 1) {
                    Logger.error(LoginActivity.this.getTag(), "登录成功");
                    // code == 1 表示登录成功
                    UserInfo userInfo = UserInfo.newUserInfoWithData(obj);
                    if (userInfo != null) {
                        // 保存用户信息到SDK
                        ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                        // 保存用户信息到本地
                        UserInfoStore.getInstance(LoginActivity.this.getActivity()).saveUser(userInfo);

                        if (!cancelled && sdkListener != null) {
                            finishAll();
                            ZenvoNoPaySDK.getInstance().addFloatBall();
                            sdkListener.onLoginSuccess(userInfo.getOpenId(),
                                    userInfo.getToken());
                        }
                    } else {
                        onFailure(code, obj);
                    }
                } else {
                    // 登录失败
                    LoginActivity.this.showShortToast(obj);
                }

            }

        });

    }


    private void submitPasswordLogin() {
        // Both inputs are trimmed, so a password with surrounding spaces is checked and sent
        // without them.
        username = nameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // 用户登录验证
        if (validateInput(username, password)) {
            loginWithPassword(username, password);
        }
    }

    private void submitSmsLogin() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The phone is checked with isMobileNumber and the code with CommonUtil.isPostalCode; the
        // first failing check shows its toast and nothing is sent.
        if (!CommonUtil.isMobileNumber(phone)) {
            showShortToast(getString("need_input_phone"));
        } else if (!CommonUtil.isPostalCode(code)) {
            showShortToast(getString("need_input_correct_code"));
        } else {
            loginWithPhoneCode(phone, code);
        }
    }

    /**
     * 切换登录模式
     */
    private void switchMode(int mode) {
        // Switching swaps which input block is visible, puts the new mode's label in the title and
        // the other mode's label on the switch text.
        String loginBySms = getString("af_sms_code_login");
        String normal = getString("af_user_login");

        switch (mode) {
            case 10:
                codeLayout.setVisibility(View.GONE);
                normalLoginLayout.setVisibility(View.VISIBLE);
                titleView.setTitleText(normal);
                switchView.setText(loginBySms);
                loginMode = 10;
                // Leaving SMS mode calls codeTimer.onFinish() directly, the same call onDestroy
                // makes.
                codeTimer.onFinish();
                break;
            case 20:
                codeLayout.setVisibility(View.VISIBLE);
                normalLoginLayout.setVisibility(View.GONE);
                titleView.setTitleText(loginBySms);
                switchView.setText(normal);
                loginMode = 20;
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because codeTimer is only assigned partway through initView.
        if (codeTimer != null) {
            codeTimer.onFinish();
        }
    }


}
