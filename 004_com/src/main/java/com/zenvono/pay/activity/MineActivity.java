package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;

/**
 * The user's own page: the logged-in account and its nickname, which opens the nickname screen.
 */
public class MineActivity extends BaseActivity {

    public static final String TAG = "MineActivity";

    private TextView usernameText;
    private TextView nicknameText;
    private View nicknameLayout;

    @Override
    public String getSyvotorTitle() {
        return getString("mine_title");
    }

    @Override
    public View onCreateView() {
        View contentView = inflateViewByXML("activity_mine");
        usernameText = (TextView) findViewByName(contentView, "tv_mine_username");
        nicknameText = (TextView) findViewByName(contentView, "tv_mine_nickname");
        nicknameLayout = findViewByName(contentView, "rl_mine_nickname");
        nicknameLayout.setOnClickListener(this);
        return contentView;
    }

    /** Public so that TabActivity can refresh the page when it shows it again. */
    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        usernameText.setText(userInfo == null ? "" : userInfo.getUsername());
        nicknameText.setText(userInfo == null ? "" : userInfo.getNickname());
    }

    @Override
    protected void onMyClick(View view) {
        if (view == nicknameLayout) {
            startActivity(new Intent(this, SetNickNameActivity.class));
        }
    }
}
