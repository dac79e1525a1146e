package com.zenvono.pay.helper;

import android.app.Activity;

import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.ActionLauncher;

/**
 * Opens the user agreement page.
 */
public class UserAgreementHelper {

    public static void showUserAgreement(Activity activity) {
        ActionLauncher.openWebPage(activity, SdkConfig.getProtocolUrl(), ZenvoNoPaySDK.getString("user_agreement_title"));
    }
}
