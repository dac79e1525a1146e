package com.zenvono.api;

import android.app.Activity;

import com.zenvono.api.callback.ResultCallback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.Constant;
import com.zenvono.pay.callback.LoginCallback;
import com.zenvono.pay.net.ServerApi;

/** The login requests of the one-key login screen, over ServerApi. */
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
}
