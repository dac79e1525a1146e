package com.zenvono.api;

import android.app.Activity;
import android.content.Context;

import com.zenvono.api.callback.ResultCallback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.Constant;
import com.zenvono.pay.callback.LoginCallback;
import com.zenvono.pay.net.ServerApi;

/** The login requests of the one-key login screen and the pay request of the NT$ cashier, over ServerApi. */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private static ParamsBuilder.Builder params() {
        return ParamsBuilder.create(com.zenvono.pay.net.ApiClient.signInterceptor);
    }

    /** Logs in the guest account of that name. */
    public void visitorLogin(Activity activity, String account, LoginCallback callback) {
        com.zenvono.pay.net.ApiClient.getInstance().request(Constant.Action.VISITORLOGIN,
                params().put(Constant.Parameter.USERNAME, account).build(), null, callback);
    }

    /** The token that the player's login SMS carries. */
    public void getSmsToken(Activity activity, ResultCallback<String> callback) {
        ServerApi.smsToken(params().build(), null, callback);
    }

    /** Asks whether the SMS with that token has come, and logs in when it has. */
    public void pollSmsLogin(Activity activity, String smsToken, ResultCallback<String> callback) {
        ServerApi.loginOneKey(params().put(Constant.Parameter.SMS_TOKEN, smsToken).build(), null, callback);
    }

    /** Logs in with a Facebook access token. */
    public void facebookLogin(Activity activity, String token, LoginCallback callback) {
        ServerApi.login(params().put(Constant.Parameter.FACEBOOK, token).build(), null, callback);
    }

    /**
     * Asks the pay channel's API (an order's pay method) to pay the order: balance and vcid go only when given, as
     * the cashier sends them; the last value is not sent.
     */
    public void requestPay(Context context, String api, String paymentId, String payType, String balance,
                           String callback, String vcid, String extra, LoginCallback loginCallback) {
        ParamsBuilder.Builder builder = params().put(Constant.Parameter.PAYMENT_ID, paymentId)
                .put(Constant.Parameter.PAY_TYPE, payType).put(Constant.Parameter.CALLBACK, callback);
        if (balance != null && !balance.isEmpty()) {
            builder.put("balance", balance);
        }
        if (vcid != null && !vcid.isEmpty()) {
            builder.put("vcid", vcid);
        }
        com.zenvono.pay.net.ApiClient.getInstance().request(api, builder.build(), null, loginCallback);
    }
}
