/*
 * Runs a login screen with three routes: a Facebook login whose user ID is sent to the server, a
 * guest login with a random eight-digit account, and an SMS login that fetches a token, texts it
 * to a number the server gives and then polls for the result. Clicks arrive in onMyClick, which
 * lets the Facebook and guest routes start only once agreedToTerms is true, asking for consent
 * first if it is not. One Handler bound to this activity carries the delayed messages: what 0 runs
 * the next poll, and tokenTimeoutWhat abandons the SMS route for the password screen. A completed
 * login stores the UserInfo in the SDK and in UserInfoStore, then, unless the user has backed out,
 * closes the login screens, adds the float ball and reports to the SDK listener.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.api.ApiClient;
import com.zenvono.api.callback.ResultCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.storage.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.dialog.ConsentDialog;
import com.zenvono.pay.dialog.LoadingDialog;
import com.zenvono.pay.listener.ConsentListener;
import com.zenvono.pay.callback.LoginCallback;
import com.zenvono.pay.utils.PackageUtil;
import com.zenvono.pay.helper.UserAgreementHelper;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.TitleView;
import com.zenvono.pay.view.WaitingDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *一键登录页面
 */
public class LoginOneKeyActivity extends BaseActivity implements Handler.Callback, CompoundButton.OnCheckedChangeListener {
    static String TAG = LoginOneKeyActivity.class.getSimpleName();
    private final int maxPollCount = 20;
    /**
     * Message code for the SMS token timeout; gotoPasswordLogin removes it by the literal 10, so
     * the two values must stay equal.
     */
    private final int tokenTimeoutWhat = 10;
    /**
     * Static, so it outlives this activity; touristLogin overwrites it with each generated guest
     * account before the request is sent, even if that login later fails.
     */
    public static String touristAccount = "123456";
    //短信发送结果的广播Action
    private static String smsSendAction = "SMS_SEND_ACTIOIN";
    //是否同意用户协议
    private boolean agreedToTerms = true;
    //获取token的等待对话框
    private LoadingDialog loadingDialog;
    private TextView registerView;
    private TextView userAgreementView;
    private LinearLayout quickLoginLayout;
    private CheckBox agreeCheckBox;
    private Button otherLoginButton;
    private WaitingDialog waitingDialog;
    private TitleView titleView;
    /**
     * Created in initBrodCast rather than at construction; gotoPasswordLogin and onDestroy
     * dereference it, so they rely on onCreate having run.
     */
    private Handler handler;
    /**
     * Set from the token response in requestSmsToken and sent again with every poll request; null
     * until a token has arrived.
     */
    private String smsToken;
    //检测短信是否发送成功的广播
    private SmsSentReceiver smsReceiver;
    //每隔1秒钟轮询一次登录结果
    private final int pollIntervalMs = 1000;
    private int pollCount = 0;
    //用户是否已取消登录
    private boolean cancelled = false;
    
    
    
    Uri loginUri =  Uri. parse ( "content://com.zenvono.logincon/login/1" );

    /**
     * Handles this activity's delayed messages: what 0 runs the next poll, and tokenTimeoutWhat
     * gives up on the SMS route once the 10-second wait set in requestSmsToken runs out. Returning
     * false lets the Handler's own handleMessage run afterwards, and that method is empty for a
     * plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case tokenTimeoutWhat:
                showShortToast(ZenvoNoPaySDK.getString("af_ok_login_fail_tip"));
                gotoPasswordLogin();

                break;
            case 0:
                pollLoginResult();
                break;

        }
        return false;
    }

    @Override
    public View onCreateView() {
        // Returns no view; the layout is inflated by name and set in initView instead.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstancestate) {
        // The base class setup must run before initView inflates and binds the layout.
        super.onCreate(savedInstancestate);

        //初始化视图
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The layout is looked up by its resource name as a string, not by a generated id.
        View mRootView = inflateViewByXML("activity_login_onekey");
        setContentView(mRootView);
        bindViews(mRootView);
        loadingDialog = new LoadingDialog(this);
        waitingDialog = new WaitingDialog(this);
        // The waiting dialog covers the guest and Facebook requests; the back key dismisses it,
        // but taps outside it do not.
        waitingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(true);
        // facebookCallback is a field initializer, so it is already set when it is registered
        // here. onActivityResult forwards results through this CallbackManager, so the manager
        // must exist before any Facebook login starts.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,facebookCallback);


    }

    /**
     * 绑定控件
     *
     * @param mRootView 视图管理
     */
    private void bindViews(View mRootView) {


        // Views are found by id name; each cast throws ClassCastException if the layout uses a
        // different widget type.
        registerView = (TextView) findViewByName(mRootView,"btn_register");
        userAgreementView = (TextView) findViewByName(mRootView,"af_tv_user_agreement");
        quickLoginLayout = (LinearLayout) findViewByName(mRootView,"af_ll_promptly_login");
        agreeCheckBox = (CheckBox) findViewByName(mRootView,"af_cb_user_agree");
        otherLoginButton = (Button) findViewByName(mRootView,"btn_other_login");

        //隐藏titleview
        titleView = (TitleView) findViewByName(mRootView,"title_view");
        titleView.setIvBackGone(true);

        //加点事件
        registerView.setOnClickListener(this);
        // onMyClick tells these four views apart by reference, so each must stay the same object
        // that was bound here.
        userAgreementView.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);
        //设置选中监听 CheckBox
        agreeCheckBox.setOnCheckedChangeListener(this);
        // Also creates the handler, so it must run before anything posts a poll or timeout
        // message.
        initBrodCast();
    }

    /**
     * 广播接收，检测是否发送成功
     */
    private void initBrodCast() {
        IntentFilter intentFilter = new IntentFilter(smsSendAction);
        smsReceiver = new SmsSentReceiver();
        // Stays registered for the activity's whole life and is unregistered in onDestroy; the
        // PendingIntent in sendSmsCode uses the same action string.
        registerReceiver(smsReceiver, intentFilter);
        // Handler(this) uses the looper of the thread running onCreate and sends its messages to
        // this activity's handleMessage.
        handler = new Handler(this);
    }


    /**
     * 点击事件
     *
     * @param view 按钮
     */
    @Override
    public void onMyClick(View view) {
        Intent intent = new Intent();

        // Logs the username extra and opens the password login; gotoPasswordLogin reads the same
        // extra again to pass it on.
        if (view == registerView) {
            //注册按钮
            String username = getIntent().getStringExtra("username");
            LogUtil.e(getTag(), "username:" + username);
            gotoPasswordLogin();

        } else if (view == userAgreementView) {
            //用户协议页面
            if (activityIsAvailable()) {
                UserAgreementHelper.showUserAgreement(this);
            }
        } else if (view == quickLoginLayout) {
            //判断是否同意用户协议
            if (agreedToTerms) {
                LogUtil.e(TAG,"发送短信给服务器");

                //使用facebook登录
                tryFacebookLogin();

            } else {
                //没有同意用户协议的dialog对话框
                final ConsentDialog consentDialog = new ConsentDialog(this, null, null, ZenvoNoPaySDK.getString("af_consent"));
                consentDialog.setMessage(ZenvoNoPaySDK.getString("af_disagree_protocol"));
                consentDialog.show();
                consentDialog.setListener(new ConsentListener() {
                    @Override
                    public void onCancel() {
                        //取消
                        consentDialog.dismiss();
                    }

                    // setChecked(true) fires onCheckedChanged, so agreedToTerms becomes true and
                    // later clicks skip this dialog; the Facebook login then starts at once.
                    @Override
                    public void onAgree() {
                        //同意进行用户协议
                        LogUtil.e(TAG, "发送短信给服务器");
                        //设置为同意用户协议的样式
                        agreeCheckBox.setChecked(true);
                        consentDialog.dismiss();
                        tryFacebookLogin();
                    }
                });
            }
        } else if (view == otherLoginButton) {
            //进行其他登录
            if (agreedToTerms) {
                //进行游客登录
                LogUtil.e(TAG, "进行游客登录");
                touristLogin();

            } else {
                //没有同意用户协议的dialog对话框
                final ConsentDialog consentDialog = new ConsentDialog(this, null, null, ZenvoNoPaySDK.getString("af_consent"));
                consentDialog.setMessage(ZenvoNoPaySDK.getString("af_disagree_protocol"));
                consentDialog.show();
                consentDialog.setListener(new ConsentListener() {
                    @Override
                    public void onCancel() {
                        //取消
                        consentDialog.dismiss();
                    }

                    @Override
                    public void onAgree() {
                        //同意进行用户协议
                        LogUtil.e(TAG, "同意才进行游客登录");
                        //设置为同意用户协议的样式
                        agreeCheckBox.setChecked(true);
                        consentDialog.dismiss();
                        touristLogin();

                    }
                });
            }

        }
    }

    /**
     * 尝试Facebook登录
     */
    private void tryFacebookLogin() {

        // Any exception thrown while starting the Facebook login is printed and swallowed, so the
        // click then has no visible effect.
        try{
            startFacebookLogin(this);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 开启Facebook登录，使用 Facebook sdk里的登录接口
     * @param activity 发起登录的页面
     */
    public void startFacebookLogin(Activity activity){
        // Facebook login goes ahead only when the named app package is installed; otherwise a
        // toast asks the user to install it.
        if(PackageUtil.isAppInstalled(activity,"com.facebook.katana" ) ){
            LoginManager manager = LoginManager.getInstance();
            // Both calls write back the manager's current values, so the audience and login
            // behavior stay as they were.
            manager.setDefaultAudience(manager.getDefaultAudience());
            manager.setLoginBehavior(manager.getLoginBehavior());
            // Asks only for public_profile; the result comes back through onActivityResult and
            // callbackManager to facebookCallback.
            manager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }else {
            ToastUtil.show(activity, "請先安裝Facebook");
        }

    }

    /**
     * 安凡sdk 登录管理
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

    //facebook回调管理
    private CallbackManager callbackManager;

    /**
     * Receives the sent-status broadcast that SmsManager fires through the PendingIntent built in
     * sendSmsCode. RESULT_OK starts polling, and any other result code counts as failure and falls
     * back to the password login.
     */
    private class SmsSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(smsSendAction)) {
                try {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            // 短信发送成功,开始轮询登录结果
                            LogUtil.e(getTag(), ZenvoNoPaySDK.getString("af_send_msg_succ"));
                            // The first poll is posted as what 0 after 1000 ms. Each poll that
                            // returns code 104 posts the next one, so polling continues until the
                            // server answers 0 or 1, a request fails, or the messages are removed.
                            handler.sendEmptyMessageDelayed(0, 1000);
                            break;
                        default:
                            // 发送失败
                            showShortToast(ZenvoNoPaySDK.getString("af_send_msg_fail"));
                            gotoPasswordLogin();
                            break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }

    }
    /**
     * 随机一个数字字符串
     */
    private String randomDigits(int len) {
        // Builds the string one digit at a time: Math.random() * 10 lies in [0, 10), so the int
        // cast gives 0 to 9. For len 8 a result such as 04719253 can start with zero, which is why
        // it stays a string.
        String mobile = "";
        for (int i = 0; i < len; i ++ ) {
            mobile += (int)(Math.random() * 10);
        }
        return mobile;
    }

    /**
     * 游客登录
     */
    private void touristLogin() {
        // touristAccount is updated before the request is made, so it holds the new account
        // whatever the server answers.
        String account = randomDigits(8);
        touristAccount = account;
        Log.e(TAG,"touristModel: "+ touristAccount+"----"+account);
        // 请求登录接口
        ApiClient.getInstance().visitorLogin(this, account, new LoginCallback(this) {
            /**
             * 登录请求开始,显示登录框
             */
            @Override
            public void onStart() {
                // registerView stays disabled while the request runs; onResponse and onFailure
                // enable it again.
                if (registerView!=null){
                    registerView.setClickable(false);
                }

                if (activityIsAvailable()) {
                    waitingDialog.show();
                }
                LogUtil.i(getTag(), "开始登录");
            }
            /**
             * 登录请求返回结果
             */
            @Override
            public void onResponse(int type, String userInfoText) {
                // The dismiss is skipped when activityIsAvailable is false, so a closing
                // activity's dialog is not touched.
                if (activityIsAvailable()) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }

                if (registerView!= null) {
                    registerView.setClickable(true);
                }

                LogUtil.e(getTag(), "登录成功");
                // Type 1 means userInfoText carries user data; any other type only shows the text
                // as a toast, and sdkListener is not told.
                if (type == 1) {
                    //登录成功之后，生成UserInfo
                    final UserInfo userInfo = UserInfo.newUserInfoWithData(userInfoText);
                    // 保存到sdk中
                    if (userInfo != null) {
                        // Regtype 1 hands the UserInfo to VisitorLoginActivity without storing it
                        // or calling sdkListener; any other regtype completes the login here.
                        if (userInfo.getRegtype() == 1){
                            //快速注册的跳转
                            Intent intent = new Intent(LoginOneKeyActivity.this, VisitorLoginActivity.class);
                            intent.putExtra("user_info", userInfo);
                            startActivity(intent);
                        }else {
                            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                            // 保存登录信息
                            UserInfoStore.getInstance(getActivity()).saveUser(userInfo);

                            // cancelled is set by onBackPressed. After the user backs out, the
                            // user is still stored, but the screens are not closed and no success
                            // is reported.
                            if (!cancelled && sdkListener != null) {
                                // 登录成功
                                finishAll();
                                //添加悬浮球
                                ZenvoNoPaySDK.getInstance().addFloatBall();
                                sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
                            }
                        }
                        // Hides the window on both regtype branches; onResume shows it again when
                        // the activity returns to the front.
                        setVisible(false);
                    } else {
                        // Unparsable user data goes down the failure path, which reports
                        // userInfoText to the listener as the failure message.
                        onFailure(type, userInfoText);
                    }
                } else {
                    showShortToast(userInfoText);
                }
            }

            /**
             * 登录失败
             */
            @Override
            public void onFailure(int type, String msg) {
                if (activityIsAvailable()) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
                if (registerView != null) {
                    registerView.setClickable(true);
                }

                LogUtil.i(getTag(), "登录失败");
                // A failure is reported only if the user has not backed out.
                if (!cancelled && sdkListener != null) {
                    sdkListener.onLoginFailure(msg);
                }
            }
        });
    }

    /**
     * 调用手机短信功能
     * @param msg 短信内容
     * @param desNumber 目标号码
     */
    private void sendSmsCode(String msg,String desNumber) {
        try{
            // 发送请求
            // 通过poll接口等待登录验证结果
            Intent intent = new Intent(smsSendAction);
            // This PendingIntent broadcasts smsSendAction back to SmsSentReceiver once the message
            // has been sent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

            SmsManager smsManager = SmsManager.getDefault();
            // The token is the message body and the server's send_to number is the destination; no
            // delivery intent is passed, so only the sent status is observed.
            smsManager.sendTextMessage(desNumber, null, msg, pendingIntent, null);
            LogUtil.e(TAG,"短信发送中");

        }catch (Exception e){
            // A throw while sending gets the same fallback as a failed send status: the password
            // login.
            e.printStackTrace();
            //短信发送失败
            LogUtil.e(TAG,"发送短信失败");
            gotoPasswordLogin();

        }
    }

    /**
     * 跳转到密码登录
     */
    private void gotoPasswordLogin() {
        // Removes both message codes, 0 for polling and 10 for the token timeout, so no poll or
        // timeout fires after leaving the SMS route.
        handler.removeMessages(0);
        handler.removeMessages(10);
        if (loadingDialog.isShowing() && activityIsAvailable()) {
            loadingDialog.dismiss();
        }
        // 把用户名传过去到登录界面
        String username = getIntent().getStringExtra("username");
        // 调登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("username", username);
        startActivity(intent);
        // Hides this window instead of finishing it, so onResume shows it again when the user
        // returns from the password screen.
        setVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setVisible(true);
    }

    @Override

    public String getSyvotorTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The cancel callback fires even while a request is still running; later success and
        // failure callbacks check cancelled and stay silent.
        super.onBackPressed();
        //取消登录
        cancelled = true;
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBrodCast; the message removals stop a queued poll or
        // timeout from running after destroy.
        unregisterReceiver(smsReceiver);
        handler.removeMessages(tokenTimeoutWhat);
        handler.removeMessages(0);
    }

    /**
     * 勾选用户协议
     *
     * @param buttonView 控件
     * @param isChecked  是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox is the only thing that changes agreedToTerms, which starts out true.
        agreedToTerms = isChecked;
    }


    /**
     * 请求权限的回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,int[] grantResults){
        LogUtil.e(getTag(), "grantResults:" + Arrays.toString(grantResults));
        LogUtil.e(getTag(), "grantResults[]:" + grantResults.toString());
        LogUtil.e(getTag(), "permissions[]:" + permissions.toString());


        switch (requestCode) {
            // Request code 256 leads into the SMS login: a grant starts requestSmsToken. Empty
            // grantResults, as in an interrupted request, is treated like a denial.
            case 256:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意
                    requestSmsToken();

                } else {
                    // 用户拒绝权限
                    showToast(ZenvoNoPaySDK.getString("af_login_msg_not_permission_tip"));
                    // gotoPasswordLogin still runs after finish(), so the password screen opens as
                    // this one closes.
                    finish();
                    gotoPasswordLogin();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }


    }

    /**
     * 请求登录的sms_token
     */
    private void requestSmsToken() {
        ApiClient.getInstance().getSmsToken(this, new ResultCallback<String>() {
            @Override
            public void onStart() {
                LogUtil.e(getTag(),"开始请求token");
                if (activityIsAvailable()) {
                    loadingDialog.show();
                    // The timeout is posted only when the dialog can be shown. If neither
                    // dismissLoading nor gotoPasswordLogin clears it within 10000 ms,
                    // handleMessage shows a toast and switches to the password login.
                    handler.sendEmptyMessageDelayed(tokenTimeoutWhat,10000);
                }
            }

            @Override
            public void onSuccess(String content) {

                try {
                    // Expects code, msg and data, with data holding a nested JSON string; a
                    // missing key throws JSONException, which is printed, and the dialog and
                    // timeout are left as they are.
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");

                    if (code == 1) {
                        //登录接口获取成功
                        JSONObject dataJsonObject= new JSONObject(data);
                        // Kept in a field because every later poll request sends it.
                        smsToken = dataJsonObject.getString("sms_token");

                        String  mobile  = dataJsonObject.getString("send_to");
                        sendSmsCode(smsToken,mobile);
                    }else {
                        //获取Token失败
                        showShortToast(msg);
                        // dismissLoading also removes the pending timeout, so a refused token does
                        // not later trigger the password fallback.
                        if (activityIsAvailable()) {
                            if (loadingDialog.isShowing()) {
                                dismissLoading();
                            }
                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed token request only closes the dialog; no toast is shown and no fallback
                // happens.
                if (activityIsAvailable()) {
                    if (loadingDialog.isShowing()) {
                        dismissLoading();
                    }
                }
            }
        });
    }

    /**
     * 发送短信之后调用轮询接口
     */
    private void pollLoginResult() {


        ApiClient.getInstance().pollSmsLogin(this, smsToken, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");


                    // Code 0 ends polling with the server's message and switches to password
                    // login; 1 logs in from data; 104 means still pending and posts the next poll
                    // after pollIntervalMs (1000 ms). Any other code stops polling without a
                    // message, because nothing is posted again.
                    if (code == 0) {
                        //失败
                        handler.removeMessages(0);
                        ToastUtil.show(getActivity(), msg);
                        gotoPasswordLogin();

                    }else if (code == 1) {
                        //登录成功之后，生成UserInfo
                        handler.removeMessages(0);
                        final UserInfo userInfo = UserInfo.newUserInfoWithData(data);
                        if (userInfo != null) {
                            // 保存到sdk中
                            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                            // 保存登录信息
                            UserInfoStore.getInstance(getActivity()).saveUser(userInfo);

                            // Same completion order as the other routes: close the screens, add
                            // the float ball, then report success, all skipped if the user backed
                            // out.
                            if (sdkListener != null && !cancelled) {
                                if (activityIsAvailable()) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                finishAll();
                                ToastUtil.show(getActivity(), ZenvoNoPaySDK.getString("af_login_succ"));
                                //添加悬浮球
                                ZenvoNoPaySDK.getInstance().addFloatBall();

                                sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
                            }
                        }else {
                            // A data payload that does not parse into a UserInfo is routed to
                            // onFailure with code 1 and a parse message.
                            onFailure(code,"json"+ ZenvoNoPaySDK.getString("af_parse_exception"));
                        }
                    }else if (code == 104) {
                        //轮询中
                        LogUtil.e(getTag(),"轮询中....");
                        handler.sendEmptyMessageDelayed(0,pollIntervalMs);

                    }

                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed poll request ends polling: nothing is posted again, the dialog closes
                // and the failure is reported unless cancelled.
                showShortToast(ZenvoNoPaySDK.getString("af_ok_login_fail_retry_tip"));
                if (activityIsAvailable()) {
                    if (loadingDialog.isShowing()) {
                        dismissLoading();
                    }
                }

                if (!cancelled && sdkListener != null) {
                    // 登录失败
                    sdkListener.onLoginFailure(msg);
                }
            }
        });

    }

    /**
     * Closing the dialog always goes with removing the token timeout, so a dialog closed early
     * cannot later send the user to the password login.
     */
    private void dismissLoading() {
        loadingDialog.dismiss();
        handler.removeMessages(tokenTimeoutWhat);
    }


    /**
     * 获取Facebook用户唯一ID的返回结果
     */
    private FacebookCallback<LoginResult> facebookCallback =
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Only success continues the login; cancel and error below are logged and
                    // leave the screen as it is.
                    handleLoginResult(loginResult);
                }

                @Override
                public void onCancel() {
                    LogUtil.e(TAG,"facebook登录取消");
                }

                @Override
                public void onError(FacebookException exception) {
                    LogUtil.e(TAG,"facebook登录异常"+exception.toString());


                }
            };

    /**
     * 处理Facebook登录回传信息
     */
    private void handleLoginResult(final LoginResult result){
        LogUtil.e(TAG,"facebook的回调信息"+result.toString());
        // The Facebook user ID, not the access token string, is what the server receives as token.
        loginWithToken(result.getAccessToken().getUserId());



    }


    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data){
       // Every activity result is passed to the CallbackManager, which sends Facebook login
       // results on to facebookCallback.
       if (callbackManager !=null ){
           Log.e(TAG,"FaceBookOnActivityResult: a");
           callbackManager.onActivityResult(requestCode, resultCode, data);
       }

    }


    /**
     * 把Facebook用户ID传给服务器，服务器验证完成返回对应userInfo
     * 回调处理
     * @param token Facebook用户唯一识别标识ID
     */
    private void loginWithToken(String token) {

        // 请求登录接口
        ApiClient.getInstance().facebookLogin(this, token, new LoginCallback(this) {
            /**
             * 登录请求开始
             */
            @Override
            public void onStart() {
                // quickLoginLayout stays disabled while the request runs; onResponse and onFailure
                // enable it again.
                if (quickLoginLayout != null) {
                    quickLoginLayout.setClickable(false);
                }

                if (activityIsAvailable()) {
                    waitingDialog.show();
                }
                LogUtil.i(getTag(), "开始登录");

            }
            /**
             * 登录请求返回结果
             */
            @Override
            public void onResponse(int type, String userInfoText) {
                if (activityIsAvailable()) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
                if (quickLoginLayout != null) {
                    quickLoginLayout.setClickable(true);
                }

                LogUtil.e(getTag(), "登录成功");
                // Unlike the guest route, there is no regtype check here and the window is not
                // hidden after success.
                if (type == 1) {
                    UserInfo userInfo = UserInfo.newUserInfoWithData(userInfoText);
                    // 保存到sdk中
                    if (userInfo != null) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                        // 保存登录信息
                        UserInfoStore.getInstance(getActivity()).saveUser(userInfo);

                        // Closes the login screens through LoginActivity's static finishAll before
                        // adding the float ball and reporting success.
                        if (!cancelled && sdkListener != null) {
                            // 登录成功
                            LoginActivity.finishAll();
                            //添加悬浮球
                            ZenvoNoPaySDK.getInstance().addFloatBall();

                            sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
                        }
                    } else {
                        // Unparsable user data is passed to onFailure with userInfoText as the
                        // message.
                        onFailure(type, userInfoText);
                    }
                } else {
                    // Any type other than 1 only shows the text as a toast; the listener is not
                    // told.
                    showShortToast(userInfoText);
                }
            }

            /**
             * 登录失败
             */
            @Override
            public void onFailure(int type, String msg) {
                if (activityIsAvailable()) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
                if (quickLoginLayout != null) {
                    quickLoginLayout.setClickable(true);
                }

                LogUtil.i(getTag(), "登录失败");
                // Failure is reported only while the user has not backed out of this screen.
                if (!cancelled && sdkListener != null) {
                    sdkListener.onLoginFailure(msg);
                }
            }
        });
    }

}
