/*
 * Receives WeChat SDK Intents, passes them to api.handleIntent, and turns each response delivered
 * to onResp into one SDKExtension callback string before finishing. Responses of type 5 are
 * treated as payment: errCode 0 gives "pay_success" and any other code gives "pay_fail". All other
 * types are treated as a share: ERR_OK gives "share_success" and every other code gives
 * "share_cancel", and codes other than ERR_USER_CANCEL first show a toast.
 */
package air.ane.share.tencent;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate and reused by onNewIntent, so the first Intent must arrive through onCreate.
	 */
	private IWXAPI api;
	/**
	 * Each helper posts one fixed callback string to the main thread.
	 */
	private void shareCancel() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKExtension.callback("share_cancel");
			}
		});
	}
	
	private void shareSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKExtension.callback("share_success");
			}
		});
	}
	
	private void wchatPayCancel(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKExtension.callback("pay_fail");
			}
		});
	}
	
	private void wchatPaySuccess(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKExtension.callback("pay_success");
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, SDKData.WECHAT_APPKEY, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5) {// 微信支付的回调
            if (resp.errCode == 0) {
            	wchatPaySuccess();
            } else {
            	wchatPayCancel();
            }
            finish();

    	} else {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				shareSuccess();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				shareCancel();
			} else {
				// Errors other than cancel show the code and message, then go to the caller as a
				// cancel.
				Toast.makeText(this, "Error:" + resp.errCode + " msg:" + resp.errStr, Toast.LENGTH_LONG).show();
				shareCancel();
			}

			finish();
			// The log still runs after finish(), because finish() does not end this method.
			Log.i("WXCallbackActivity", "onResp weixin share");
		}
	}
	
}
