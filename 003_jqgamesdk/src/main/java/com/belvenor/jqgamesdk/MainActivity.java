/*
 * Demo host screen that drives the JqGame facade. onCreate inflates the layout, forwards the
 * creation event and starts SDK init, and the button handlers call login, logout, pay, role upload
 * and account switch. The login callback fills the two text views and stores the uid in a static
 * field, and the role and payment requests read that field later. Each lifecycle callback, plus
 * onActivityResult and onNewIntent, is forwarded to the JqGame method of the same name after the
 * framework super call.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

public class MainActivity extends FragmentActivity {

    /**
     * Static, so a new instance of this activity still sees it. It is null until the login
     * callback runs, and commitRoleInfo and pay send whatever it holds when they are tapped.
     */
    private static String uid;
    private TextView loginInfoView;
    private TextView tokenView;
    private TextView appInfoView;

    private void initSdk() {
        // Registers the init callback: a success body goes to onInitResult, and failures are
        // dropped.
        JqGame.init(MainActivity.this, new IResult<String>() {
            @Override
            public void onSuccess(String responseBody) {
                onInitResult(responseBody);
            }

            @Override
            public void onFail(String message) {

            }

            public void onInitResult(String token) {
            }

        });
    }

    /**
     * Sends a fixed demo role. FusionSdk.commitRoleInfo parses the level "30级" with
     * Integer.parseInt, which throws, so the level actually sent is 100.
     */
    public void commitRoleInfo(View view) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("KC-1");
        roleInfo.setRoleLev("30级");
        roleInfo.setRoleName("Hello");
        JqGame.commitRoleInfo(roleInfo);
    }

    public void login(View view) {

        JqGame.login(MainActivity.this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo responseBody) {
                onLoginReceived(responseBody);
            }

            @Override
            public void onFail(String message) {

            }

            // Shows the login info and token, and caches the uid that later role and payment calls
            // send.
            public void onLoginReceived(LoginInfo loginInfo) {
                loginInfoView.setText("LoginInfo:" + loginInfo.toString());
                tokenView.setText("CurrentToken:" + loginInfo.getToken());
                uid = loginInfo.getUid();
                String token = loginInfo.getToken();
            }

        });
    }

    public void logout(View view) {
        JqGame.logout();
    }

    /**
     * 在Activity的onActivityResult中回调此方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the default finish does not happen here; what the
        // back key does is left to JqGame.exit and its listener.
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {

            }
        });

    }

    /**
     * 在Activity的onCreate中回调此方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResourceUtils, so these names must
        // match resources in the packaged app.
        setContentView(ResourceUtils.getResourceId("activity_main", "layout"));
        // JqGame.onCreate runs before initSdk, so the SDK sees the host creation before init is
        // requested.
        JqGame.onCreate(this);
        loginInfoView = (TextView) findViewById(ResourceUtils.getResourceId("login_info_tv", "id"));
        tokenView = (TextView) findViewById(ResourceUtils.getResourceId("current_token_tv", "id"));
        appInfoView = (TextView) findViewById(ResourceUtils.getResourceId("app_info", "id"));
        initSdk();
        // Registered after init is started; the logout notification from an account switch arrives
        // here and is ignored.
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * 在Activity的onDestroy中回调此方法
     */
    @Override
    protected void onDestroy() {
       super.onDestroy();
        JqGame.onDestroy(this);
    }

    /**
     * 在Activity的onNewIntent中回调此方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }


    /**
     * 在Activity的onPause中回调此方法
     */
    @Override
    protected void onPause() {

        super.onPause();
        JqGame.onPause(this);
    }

    /**
     * 在Activity的onRestart中回调此方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    /**
     * 在Activity的onResume中回调此方法
     */
    @Override
    protected void onResume() {
      super.onResume();
        JqGame.onResume(this);
    }

    /**
     * 在Activity的onStart中回调此方法
     */
    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    /**
     * 在Activity的onStop中回调此方法
     */
    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    public void pay(View view) {

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("0.01");
        paymentInfo.setSubject("元宝");

        paymentInfo.setRoleName("Hello");
        // The bill number is the current time in milliseconds, so each tap gets a new number
        // unless two taps fall in the same millisecond.
        paymentInfo.setCpBillNo("" + System.currentTimeMillis());
        // This sends null if no login has succeeded yet.
        paymentInfo.setUid(uid);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("remark");
        paymentInfo.setRoleLevel("5");
        paymentInfo.setRoleId("Role_001");
        paymentInfo.setPartyName("帮派");
        paymentInfo.setServerName("区服名");

        JqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String responseBody) {
                onPayReceived(responseBody);
            }

            @Override
            public void onFail(String message) {

            }

            public void onPayReceived(String message) {

                Log.i("PaySuccessCall", "receive" + message);
            }
        });

    }

    public void showSplash(View view) {
        // Runs the same init call as onCreate again, with a new callback.
        initSdk();
    }

    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

}
