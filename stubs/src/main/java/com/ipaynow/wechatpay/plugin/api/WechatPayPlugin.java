// Stand-in for the ipaynow WeChat pay plugin: no WeChat here, so every payment comes back to the
// result activity's onActivityResult (request code 0) as respCode "02" (cancelled); nothing is paid.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import stubs.pay.StandInResult;

public class WechatPayPlugin {
    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
    private Activity resultActivity;

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    public WechatPayPlugin init(Activity activity) {
        return this;
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        this.resultActivity = activity;
        return this;
    }

    public WechatPayPlugin setShowConfirmDialog(boolean show) {
        return this;
    }

    public void pay(String payData) {
        Intent data = new Intent();
        data.putExtra("respCode", "02");
        data.putExtra("errorCode", "");
        data.putExtra("respMsg", "cancelled");
        StandInResult.deliver(resultActivity, 0, Activity.RESULT_CANCELED, data);
    }
}
