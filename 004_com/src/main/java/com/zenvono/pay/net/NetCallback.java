package com.zenvono.pay.net;

import android.app.Activity;

import com.zenvono.http.Callback;
import com.zenvono.pay.ZenvoNoPaySDK;

import org.json.JSONObject;

/**
 * Unwraps the {code, msg, data} envelope of the msa endpoints, where code 0 is success: onResult gets the
 * data on code 0 and the msg otherwise. An answer that does not parse gives failedOnError(0, ...).
 */
public abstract class NetCallback implements Callback<String> {

    public static final String TAG = "NetCallback";

    public final String tag = getClass().getSimpleName();

    protected final Activity activity;

    public NetCallback(Activity activity) {
        this.activity = activity;
    }

    public void beginOnNetWork() {
    }

    public void failedOnError(int code, String msg) {
    }

    /** The answer: data on code 0, msg otherwise. Some callers name it onResponse. */
    public void onResult(int code, String data) {
        onResponse(code, data);
    }

    public void onResponse(int code, String data) {
    }

    @Override
    public void onStart() {
        beginOnNetWork();
    }

    @Override
    public void onSuccess(String response) {
        int code;
        String result;
        try {
            JSONObject o = new JSONObject(response);
            code = o.getInt("code");
            result = code == 0 ? o.getString("data") : o.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
            failedOnError(0, ZenvoNoPaySDK.getString("af_json_error"));
            return;
        }
        onResult(code, result);
    }

    @Override
    public void onFailure(int code, String message) {
        failedOnError(code, message);
    }
}
