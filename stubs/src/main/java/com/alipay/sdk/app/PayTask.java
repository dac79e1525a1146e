// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment ends cancelled by the
// user (resultStatus 6001) and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", CANCELLED);
        result.put("memo", "cancelled");
        result.put("result", "");
        return result;
    }
}
