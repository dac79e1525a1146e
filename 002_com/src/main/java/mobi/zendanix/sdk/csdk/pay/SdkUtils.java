package mobi.zendanix.sdk.csdk.pay;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.GameSDKPaymentListener;

public class SdkUtils {
    public static final int REQUEST_PAY = 910;
    public static final int RESULT_PAY = 512;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_DATA = "data";
    /** The pay page's result: "success", "cancel", or what went wrong. */
    public static final String EXTRA_PAY_RESULT = "pay_result";

    /** Opens the own pay page: it posts the form data to the URL; its result comes back as 910 / 512. */
    public static void openPayPage(Activity activity, String postData, String url) {
        Intent intent = new Intent(activity, PayPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DATA, postData);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    public static void handleActivityResult(GameSDKPaymentListener listener, int requestCode, int resultCode,
                                            Intent data) {
        if (listener == null || requestCode != REQUEST_PAY || resultCode != RESULT_PAY || data == null) {
            return;
        }
        String result = data.getStringExtra(EXTRA_PAY_RESULT);
        if ("success".equals(result)) {
            listener.onPaySuccess();
        } else if ("cancel".equals(result) || result == null) {
            listener.onPayCancel();
        } else {
            listener.onPayFailed(-1, result);
        }
    }
}
