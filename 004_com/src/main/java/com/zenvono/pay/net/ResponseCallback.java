/*
 * Reads the server's code/msg/data reply envelope and routes each reply to onSuccess or onFailure.
 * The codes for a frozen account, an expired session and missing real-name verification open a
 * dialog before failing; subclasses implement only the two outcome methods.
 */
package com.zenvono.pay.net;

import android.app.Activity;
import android.content.Context;

import com.zenvono.http.Callback;
import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.dialog.TipDialog;
import com.zenvono.pay.utils.ResourceUtil;

import org.json.JSONObject;

public abstract class ResponseCallback implements Callback<String>{

	public final String tag = getClass().getSimpleName();

	private Context context;

	public ResponseCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(String response) {
		// Any exception in this block ends in onFailure(0, af_json_error). That includes a missing
		// code, msg or data key, and also an exception thrown by a subclass's onSuccess or
		// onFailure.
		try {
			JSONObject o = new JSONObject(response);
			int code = o.getInt("code");
			String msg = o.getString("msg");
			String data = o.getString("data");
			if (code == 101) {
				// The dialog uses the game activity kept by the SDK, not this callback's context,
				// and shows only while that activity is alive.
				Activity activity = ZenvoNoPaySDK.getInstance().getGameActivity();
                TipDialog dialog = new TipDialog(activity, ResourceUtil.getStringId(activity, "account_freeze"));
                if (null != activity && !activity.isFinishing()) {
                    dialog.show();
                }
				onFailure(code, ZenvoNoPaySDK.getString("af_account_frost"));
			} else if (code == 102) {
                // The timeout dialog shows only while the returned token is the stored one; the
                // request fails either way.
                if (!isTokenChanged(data)) {
					Activity activity = ZenvoNoPaySDK.getInstance().getGameActivity();
                    TipDialog dialog = new TipDialog(activity, ResourceUtil.getStringId(activity, "session_time_out"));
                    if (null != activity && !activity.isFinishing()) {
                        dialog.show();
                    }
                }
                onFailure(code, ZenvoNoPaySDK.getString("af_session_out_data"));
			} else if (code == 110) {
                // Here context is cast to Activity, so callbacks that can receive code 110 must be
                // built with an Activity.
                RealNameDialog dialog = new RealNameDialog(context);
                Activity activity = (Activity) context;
                if (null != activity && !activity.isFinishing()) {
                    dialog.show();
                }
                onFailure(code, ZenvoNoPaySDK.getString("pay_fail_real_name_tip"));
            } else if (code == 100) {
				onFailure(code, ZenvoNoPaySDK.getString("af_net_server_error"));
			} else if (code == 1) {
				// Only code 1 passes data. Every unlisted code, for example 0 or 200, passes msg
				// to onSuccess instead, so subclasses must check the code before treating the
				// reply as a success.
				onSuccess(code, data);
			} else {
				onSuccess(code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(0, ZenvoNoPaySDK.getString("af_json_error"));
		}
	}

    /**
     * token变化了
     * @param str 返回的Data json对象
     * @return 是否token变化了
     */
    private boolean isTokenChanged(String str) throws Exception {
        // Throws when data is not a JSON object or has no _token; onResponse then reports code 0
        // with af_json_error instead of the session-timeout failure.
        JSONObject json = new JSONObject(str);
        String token = json.getString("_token");
        Logger.error(tag, "code=102,已返回token");
        return !token.equals(ZenvoNoPaySDK.getInstance().getUserInfo().getToken());
    }

	public abstract void onSuccess(int code, String data);

	@Override
	public abstract void onFailure(int code, String msg);

}
