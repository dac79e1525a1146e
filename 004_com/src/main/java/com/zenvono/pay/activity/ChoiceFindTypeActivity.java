/*
 * Lets the user choose how to recover access. Choosing account opens the login-record screen and
 * keeps this one open. Choosing password opens the password recovery choice and closes this one.
 * The layout is inflated by resource name in onCreate, and each view is found through the SDK's
 * name-based id lookup and passed to bindViewListener. onMyClick handles navigation and
 * onClickBuriedPoint records analytics for the same views. An EventBus event also closes the
 * screen.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zenvono.analyze.DataFocus;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.events.RedDotEvents;
import com.zenvono.pay.view.NoLogoTitleView;

/**
 * 找回方式选择界面
 */

public class ChoiceFindTypeActivity extends BaseActivity implements NoLogoTitleView.OnBackListener {

    private LinearLayout mLlFindAccount;
    private LinearLayout mLlFindPwd;
    private NoLogoTitleView mTitleView;
    private TextView tv_back_type;
    private TextView tv_service;

    @Override
    public String getSyvotorTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * getSyvotorTitle and onCreateView return null, so the layout is inflated and set here instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by its resource name rather than an R constant, so the XML file
        // must keep the name activity_choice_find_type.
        View view = inflateViewByXML("activity_choice_find_type");
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        // Every view id is resolved by name at runtime through the SDK, so the layout must define
        // these exact ids.
        mTitleView = (NoLogoTitleView) view.findViewById(ZenvoNoPaySDK.getViewId("no_title_view"));
        mTitleView.setOnBackListener(this);
        mLlFindAccount = (LinearLayout) view.findViewById(ZenvoNoPaySDK.getViewId("ll_find_account"));
        mLlFindPwd = (LinearLayout)view.findViewById(ZenvoNoPaySDK.getViewId("ll_find_pwd"));
        tv_back_type = (TextView) view.findViewById(ZenvoNoPaySDK.getViewId("tv_back_type"));
        tv_service = (TextView) view.findViewById(ZenvoNoPaySDK.getViewId("tv_service"));
        // tv_service is bound here but is handled only in onClickBuriedPoint, which both logs the
        // event and opens the account claim screen.
        bindViewListener(mLlFindAccount,mLlFindPwd,tv_back_type,tv_service);

    }

    @Override
    public void onBackListener(View v) {
        onBackPressed();
    }

    @Override
    protected void onMyClick(View v) {
        // Account recovery leaves this screen in the back stack, while password recovery finishes
        // it, so going back from password recovery skips this choice.
        if (v == mLlFindAccount){
            startActivity(new Intent(this,NativeLoginRecordActivity.class));
        }else if (v ==mLlFindPwd){
            startActivity(new Intent(this,FindPwdChoiceActivity.class));
            finish();
        }else if (v == tv_back_type){
            onBackPressed();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The window is hidden while paused and shown again in onResume, so it is not drawn while
        // another screen covers it.
        setVisible(false);
    }

    @Override
    void onClickBuriedPoint(View v) {
        if (v == mLlFindAccount ){
            DataFocus.buriedPoint("find_way_choice_page_btn_account_find");
        }else if (v ==mLlFindPwd){
            DataFocus.buriedPoint("find_way_choice_page_btn_pwd_find");
        }else if (v == tv_back_type){

        }else if (v ==tv_service){
            DataFocus.buriedPoint("find_pwd_page_need_help");
            startActivity(new Intent(this,AccountclaimActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setVisible(true);
    }

    /**
     * Closes this screen when a RecordItemClickEvent is posted; delivery runs on the main thread
     * and requires this object to be registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(final RedDotEvents.RecordItemClickEvent event) {
        finish();
    }
}
