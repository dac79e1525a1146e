package mobi.zendanix.sdk.csdk.pay.model;

import org.json.JSONObject;

/**
 * The server's answer to the package check: how this package pays (mode 1: the channel's own payment, any
 * other: the pay page at payUrl with the pay way).
 */
public class PackageCheckResult {
    public static final int MODE_CHANNEL = 1;

    private final int mode;
    private final String payway;
    private final String payUrl;

    public PackageCheckResult(int mode, String payway, String payUrl) {
        this.mode = mode;
        this.payway = payway;
        this.payUrl = payUrl;
    }

    /** The "data" of the answer {code, msg, data: {mode, payway, pay_url}}. */
    public static PackageCheckResult fromJson(JSONObject data) {
        return new PackageCheckResult(data.optInt("mode", MODE_CHANNEL), data.optString("payway", ""),
                data.optString("pay_url", ""));
    }

    public int getMode() {
        return mode;
    }

    public String getPayway() {
        return payway;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
