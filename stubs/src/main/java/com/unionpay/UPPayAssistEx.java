// Stand-in for the UnionPay plugin: no UnionPay here, so every payment comes back to the caller's
// onActivityResult (request code 10) as "cancel" and nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import stubs.pay.StandInResult;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        StandInResult.deliver(activity, REQUEST_CODE, Activity.RESULT_OK, data);
        return PLUGIN_VALID;
    }
}
