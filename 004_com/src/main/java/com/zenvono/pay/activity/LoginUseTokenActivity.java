/*
 * Lets a user continue with a saved session token instead of typing a password. onCreate reads the
 * username and token from the launching Intent and the saved accounts from AccountDao. A dropdown
 * of saved accounts reports back through onItemClick, onDelete and onDataEmpty, which replace the
 * current username, token and password fields. The login button posts the token to
 * ApiUrl.LOGIN_TOKEN. A status code of 1 with parsable data stores the user, closes every
 * BaseActivity screen and reports success to the SDK listener; otherwise the flow falls back to
 * LoginActivity. The backPressed flag stops late request results from reaching the listener.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.core.http.RequestBuilder;
import com.zenvono.core.log.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.AccountDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiUrl;
import com.zenvono.pay.net.HttpCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.AccountListView;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.TitleView;

import java.util.List;

/**
 * 使用token免登录
 */
public class LoginUseTokenActivity extends BaseActivity implements AccountListView.OnDataEmptyListener,
        AccountListView.OnDeleteListener, AccountListView.OnItemClickListener {
    static String TAG = LoginUseTokenActivity.class.getSimpleName();

    Button btnLogin;
    TextView tvChangeAccount;
    TextView tvMissPass;
    TextView tvUsername;
    /**
     * These three fields are the account currently shown. The first two start from the Intent
     * extras and password starts null; all three are replaced together by onItemClick and onDelete
     * and read by onMyClick and gotoLogin.
     */
    String username;
    String token;
    String password;
    ImageView ivSelectUser;
    PopupWindow accountPopup;
    /**
     * Read once in onCreate and handed to the popup only when the popup is first built.
     */
    List<UserInfo> accounts;
    LinearLayout llLogin;
    private LoadingDialog loadingDialog;
    private TitleView titleView;

    // 用户按返回键取消登录后不再回调登录结果
    private boolean backPressed = false;

    /**
     * Captured once when the activity object is constructed, so it is null-checked before every
     * callback.
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

    @Override
    public View onCreateView() {
        // Returns no view; onCreate inflates and sets the layout itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");

        View loginView = inflateViewByXML("activity_login_use_token");
        setContentView(loginView);
        initLoadingDialog();
        llLogin = (LinearLayout) findViewByName(loginView, "ll_login");
        tvUsername = (TextView) findViewByName(loginView, "tv_username");
        tvMissPass = (TextView) findViewByName(loginView, "tv_miss_pass");
        // Missing extras yield null; a null or empty token later sends the user to LoginActivity
        // instead of making a request.
        username = getIntent().getStringExtra("username");
        token = getIntent().getStringExtra("token");
        titleView = (TitleView) findViewByName(loginView, "title_view");
        titleView.setIvBackGone(true);
        tvUsername.setText(username);
        btnLogin = (Button) findViewByName(loginView, "af_btn_login");
        ivSelectUser = (ImageView) findViewByName(loginView, "iv_select_user");
        tvChangeAccount = (TextView) findViewByName(loginView, "tv_change_account");
        accounts = AccountDao.getInstance(this).getAccounts();

        // All four views share this activity as listener and are told apart by identity in
        // onMyClick.
        btnLogin.setOnClickListener(this);
        tvChangeAccount.setOnClickListener(this);
        tvMissPass.setOnClickListener(this);
        llLogin.setOnClickListener(this);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText(ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(false);
        // Cancelling only hides the dialog while the request keeps running, so the cancel listener
        // re-enables the button that onStart disabled.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                btnLogin.setClickable(true);
            }
        });
    }

    /**
     * 展示登录账号信息界面
     */
    private void showAccountPopup() {
        // Built lazily on first use and then reused; its width is read from llLogin at that
        // moment, after layout, and its height is fixed at 110dp.
        if (accountPopup == null) {
            AccountListView view = (AccountListView) inflateViewByXML("ppw_account");
            view.setAccountData(accounts, tvUsername.getCompoundPaddingLeft());
            view.setOnItemClickListener(this);
            view.setListener(this);
            view.setOnDeleteListener(this);
            accountPopup = new PopupWindow(view, llLogin.getWidth(), DensityUtil.dip2px(this, 110.0F), true);
            accountPopup.setOutsideTouchable(true);
            // A transparent background is set together with outside-touchable so that a touch
            // outside the popup closes it.
            accountPopup.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Highlights the last logged-in account in the list each time the popup opens, if one is
        // recorded.
        if (!TextUtils.isEmpty(AccountDao.getInstance(this).getLastLoginName())) {
            ((AccountListView) accountPopup.getContentView()).refreshUserData(AccountDao.getInstance(this).getLastLoginName());
        }

        // Shown 1dp below the login row; the arrow turns up here and the dismiss listener turns it
        // back down.
        accountPopup.showAsDropDown(llLogin, 0, DensityUtil.dip2px(this, 1.0F));
        ivSelectUser.setImageResource(ResourceUtil.getDrawableId(getActivity(),
                "ic_arrows_up"));
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelectUser.setImageResource(ResourceUtil.getDrawableId(getActivity(),
                        "ic_arrows_down"));
            }
        });
    }

    /**
     * 重新登录
     * @param username 账号
     */
    private void gotoLogin(String username) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("username", username);
        // password is still null unless an account was picked from the list or promoted by
        // onDelete.
        intent.putExtra("password", password);
        startActivity(intent);
        // Hidden rather than finished; onResume makes it visible again when the user returns.
        setVisible(false);
    }

    @Override
    public void onMyClick(View v) {
        if (v == llLogin) {
            showAccountPopup();
        } else if (v == btnLogin) {
            // Uses whichever token the current account fields hold, so a picked account logs in
            // with its own token.
            loginWithToken(username, token);
        } else if (v == tvChangeAccount) {
            startActivity(new Intent(this, LoginActivity.class));
            setVisible(false);
        } else if (v == tvMissPass) {
            startActivity(new Intent(this, ForgetPWDActivity.class));
            setVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(getTag(), "可见");
        setVisible(true);
    }

    @Override
    public String getSyvotorTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Set after the default handling so that any request still in flight skips its listener
        // callbacks.
        super.onBackPressed();
        backPressed = true;
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }

    /**
     * 切换到选中的账号
     * @param object     选中的账号对象
     */
    @Override
    public void onItemClick(UserInfo object) {
        LogUtil.d(TAG, "触发了点击事件2");
        // The mobile number is preferred over the username when it is not empty; onDelete uses the
        // same rule, so the two comparisons agree.
        username = !TextUtils.isEmpty(object.getMobile()) ? object.getMobile() : object.getUsername();
        token = object.token;
        password = object.getPassword();
        tvUsername.setText(username);
        accountPopup.dismiss();
    }

    /**
     * 登录请求
     * @param username 用户账号
     * @param password 登录token
     */
    private void loginWithToken(final String username, final String password) {
        // The parameter named password carries the token. A null or empty value shows a
        // session-timeout toast and opens LoginActivity prefilled with the username.
        if (TextUtils.isEmpty(password)) {
            showShortToast(ZenvoNoPaySDK.getString("session_time_out"));
            gotoLogin(username);
        } else {
            ServerApi.loginToken(RequestBuilder.create(ApiUrl.LOGIN_TOKEN).add("_token", password).build(), null, new HttpCallback(this) {
                @Override
                public void onStart() {
                    // Disabled to block duplicate requests; every result path and dialog cancel
                    // re-enable it.
                    btnLogin.setClickable(false);
                    if (activityIsAvailable()) {
                        loadingDialog.show();
                    }
                    LogUtil.d(getTag(), "开始登录");
                }

                @Override
                public void onFailure(int statusCode, String responseData) {
                    if (activityIsAvailable() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    btnLogin.setClickable(true);
                    LogUtil.d(getTag(), "登录失败");
                    if (!backPressed && sdkListener != null) {
                        sdkListener.onLoginFailure(responseData);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String responseData) {
                    if (activityIsAvailable() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    btnLogin.setClickable(true);
                    LogUtil.d(getTag(), "登录成功");
                    // Only code 1 counts as success. Any other code, for example 0, shows
                    // responseData as a toast and opens LoginActivity for this username.
                    if (statusCode == 1) {
                        UserInfo userInfo = UserInfo.newUserInfoWithData(responseData);
                        if (userInfo != null) {
                            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                            AccountDao.getInstance(getActivity()).saveAccount(userInfo);
                            // The account is stored even after back was pressed, but then no
                            // screens are closed, no float ball is added and no callback fires.
                            if (!backPressed && sdkListener != null) {
                                BaseActivity.finishAll();
                                ZenvoNoPaySDK.getInstance().addFloatBall();
                                sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
                            }
                        } else {
                            // A response that cannot be parsed is turned into a failure, so the
                            // listener receives onLoginFailure with a parse message.
                            onFailure(statusCode, "json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                        }
                    } else {
                        showShortToast(responseData);
                        gotoLogin(username);
                    }
                }
            });
        }
    }

    /**
     * 账号为空监听。跳转到一键注册页面
     */
    @Override
    public void onDataEmpty() {
        // Hides the selector arrow and closes any open popup, then opens LoginActivity with
        // isGoOneKey set and finishes this screen.
        ivSelectUser.setVisibility(View.GONE);
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        //创建内部变量——>是否前往一键页面
        intent.putExtra("isGoOneKey", true);
        startActivity(intent);
        finish();
    }

    /**
     * @param users 账号信息集合
     * @param selectObj 选择账号对象
     */
    @Override
    public void onDelete(List<UserInfo> users, UserInfo selectObj) {
        String userName = !TextUtils.isEmpty(selectObj.getMobile()) ? selectObj.getMobile() : selectObj.getUsername();
        // Only when the deleted account is the one on display and accounts remain does the first
        // remaining one take its place. For example, if C is shown and deleted from [A, B, C],
        // leaving [A, B], then A's name, token and password become current.
        if (userName.equals(username) && !users.isEmpty()) {
            UserInfo info = users.get(0);
            username = !TextUtils.isEmpty(info.getMobile()) ? info.getMobile() : info.getUsername();
            token = info.token;
            password = info.getPassword();
            tvUsername.setText(username);
        }
    }
}
