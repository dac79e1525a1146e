package com.zenvono.pay.activity;

import android.view.View;

import com.zenvono.pay.utils.NavigationUtil;

/**
 * Account claim: for a user who can no longer reach the account, tells what customer service
 * needs and opens it.
 */
public class AccountclaimActivity extends BaseActivity {
    private View serviceButton;

    @Override
    public String getSyvotorTitle() {
        return getString("af_account_claim");
    }

    @Override
    public View onCreateView() {
        View view = inflateViewByXML("activity_accountclaim");
        serviceButton = findViewByName(view, "btn_service");
        serviceButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onMyClick(View v) {
        if (v == serviceButton) {
            NavigationUtil.toCustomerService(this);
        }
    }
}
