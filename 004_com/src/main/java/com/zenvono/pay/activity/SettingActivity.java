/*
 * Shows the user's account details and opens the screens that change them. onCreateView binds the
 * rows and fills them from the SDK user info, masking the real name and mobile. A row click starts
 * the matching activity, and onActivityResult redraws only the changed text. Request codes pair
 * with results: 1 with the bind result, 3 with the unbind result, 11 with 21 from the real-name
 * screen.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.CommonUtil;

/**
 * 修改用户的基本信息
 */
public class SettingActivity extends BaseActivity {

	private TextView usernameText;
	private TextView trumpetText;
	private TextView realNameText;
	private TextView phoneText;
	private TextView resetPwdText;
	private TextView loginRecordText;
	private RelativeLayout trumpetLayout;
	private RelativeLayout realNameLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout resetPwdLayout;
	private RelativeLayout loginRecordLayout;
	/**
	 * Fetched at construction; refreshUserInfo allows null, but onMyClick and onActivityResult
	 * call it directly.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

	@Override
	public String getSyvotorTitle() {
		return getString("setting");
	}
	
	@Override
	public View onCreateView() {
		View contentView = inflateViewByXML("activity_setting");
		
		initViews(contentView);
		refreshUserInfo();
		
		return contentView;
	}
	
	private void initViews(View contentView) {
		usernameText = (TextView) findViewByName(contentView, "tv_username");
		trumpetText = (TextView) findViewByName(contentView, "tv_trumpet");
		realNameText = (TextView) findViewByName(contentView, "tv_real_name");
		phoneText = (TextView) findViewByName(contentView, "tv_phone");
		resetPwdText = (TextView) findViewByName(contentView, "tv_reset_Pwd");
		loginRecordText = (TextView) findViewByName(contentView, "tv_login_record");
		
		trumpetLayout = (RelativeLayout) findViewByName(contentView, "rl_trumpet");
		realNameLayout = (RelativeLayout) findViewByName(contentView, "rl_real_name");
		phoneLayout = (RelativeLayout) findViewByName(contentView, "rl_phone");
		resetPwdLayout = (RelativeLayout) findViewByName(contentView, "rl_reset_Pwd");
		loginRecordLayout = (RelativeLayout) findViewByName(contentView, "rl_login_record");
		
		loginRecordLayout.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
		trumpetLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
	}

	/**
	 * Empty text stands for no bound mobile or an unverified real name; masking is applied only to
	 * present values.
	 */
	private void refreshUserInfo() {
		if(null != userInfo) {
			usernameText.setText(userInfo.getUsername());
			realNameText.setText(userInfo.isRealName()?CommonUtil.maskName(userInfo.getRealName()):"");
			phoneText.setText(TextUtils.isEmpty(userInfo.getMobile())?"":CommonUtil.maskPhone(userInfo.getMobile()));
			trumpetText.setText(userInfo.getSub_nickname());
		}
	}

	@Override
	protected void onMyClick(View view) {
		Intent intent = new Intent();
		if(view == trumpetLayout) {
			intent.setClass(this, SonAccountActivity.class);
			startActivity(intent);
		} else if(view == phoneLayout) {
			// Both cases open the same screen; the title and request code (1 to bind, 3 to unbind)
			// tell them apart, and onActivityResult checks the matching result constant.
			if(TextUtils.isEmpty(userInfo.getMobile())) {
				intent.setClass(this, BoundPhoneActivity.class);
				intent.putExtra("title", ZenvoNoPaySDK.getString("bind_phone"));
				startActivityForResult(intent, 1);
			}else{
				intent.setClass(this, BoundPhoneActivity.class);
				intent.putExtra("title", ZenvoNoPaySDK.getString("unbind_phone"));
				startActivityForResult(intent, 3);
			}
		} else if (view == realNameLayout) {
			intent.setClass(this, RealNameActivity.class);
			startActivityForResult(intent, 11);
		} else if (view == resetPwdLayout) {
			intent.setClass(this, RevisePasswordActivity.class);
			startActivity(intent);
		} else if (view == loginRecordLayout) {
			intent.setClass(this, LoginRecordActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The text is reread from userInfo, not from the returned intent, so it changes only if
		// the returning screen has already updated the shared user info.
		Logger.error(getTag(), "requestCode:" + requestCode);
		Logger.error(getTag(), "resultCode:" + resultCode);
		if (requestCode == 1) {
			if (resultCode == BoundPhoneActivity.bindResultCode) {
				phoneText.setText(TextUtils.isEmpty(userInfo.getMobile())?"":CommonUtil.maskPhone(userInfo.getMobile()));
			}
		} else if (requestCode == 3) {
			if (resultCode == BoundPhoneActivity.unbindResultCode) {
				phoneText.setText(TextUtils.isEmpty(userInfo.getMobile())?"":CommonUtil.maskPhone(userInfo.getMobile()));
			}
		} else if (requestCode == 11) {
			// Any result other than 21 from the real-name screen leaves the text unchanged.
			if (resultCode == 21) {
				realNameText.setText(userInfo.isRealName()?CommonUtil.maskName(userInfo.getRealName()):"");
			}			
		}
	}

}
