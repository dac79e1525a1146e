package com.zenvono.pay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

/**
 * After a tourist login made a new account: shows the account and its password for the user to
 * keep; entering the game finishes the login as LoginOneKeyActivity does for a known account.
 */
public class VisitorLoginActivity extends BaseActivity {
    private UserInfo userInfo;
    private Button enterButton;

    @Override
    public String getSyvotorTitle() {
        return getString("af_visitor_account");
    }

    @Override
    public View onCreateView() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        View view = inflateViewByXML("activity_visitor_login");
        ((TextView) findViewByName(view, "tv_account")).setText(userInfo.getUsername());
        ((TextView) findViewByName(view, "tv_password")).setText(userInfo.getPassword());
        enterButton = (Button) findViewByName(view, "btn_enter_game");
        enterButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onMyClick(View v) {
        if (v == enterButton) {
            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
            UserInfoStore.getInstance(this).saveUser(userInfo);
            finishAll();
            ZenvoNoPaySDK.getInstance().addFloatBall();
            ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
            if (sdkListener != null) {
                sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }
}
