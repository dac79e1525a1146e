package com.zenvono.pay.helper;

import android.app.Activity;

import com.zenvono.pay.utils.ProtocolUtils;

public class UserAgreementHelper {
    public static void showUserAgreement(Activity activity) {
        ProtocolUtils.show(activity);
    }
}
