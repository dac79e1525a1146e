/*
 * Shares to QQ from the extras of the launching Intent, then reports the result to SDKExtension
 * and closes itself. onCreate runs only on a fresh start: it creates the Tencent instance, copies
 * the extras into fields and calls share(). share() builds an image request when link is null and
 * a link request otherwise. Its listener posts "share_cancel" or "share_success", or on error only
 * logs and shows a toast. onActivityResult hands activity results back to the Tencent SDK.
 */
package air.ane.share.tencent;

import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TencentActivity extends Activity{
	protected static final String TAG = "TencentActivity";
	/**
	 * Public and not final, and read only in onCreate, so any change must come before this
	 * activity is created.
	 */
	public static String APP_ID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	
	private String app_url;
	private String title;
	private String shareContent;
	private String imageUrl;
	
	private String link;
	private String iconImageUrl;
	
	private void share(){
		final Bundle params = new Bundle();  
		// A null link selects an image share (req_type 5) that uses the local file imageUrl and
		// uses title as appName. Otherwise a link share (req_type 1) is built from title, summary,
		// targetUrl and the iconImageUrl thumbnail.
		if(link == null){
			params.putString("imageLocalUrl", imageUrl);//图片本地路径
			params.putString("appName", title);
			params.putInt("req_type", 5);
		}else{
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary",shareContent);
			params.putString("targetUrl",link);
			params.putString("imageUrl", iconImageUrl);
		}
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onCancel() {
				// The callback is posted to the main thread, and finish() runs right after posting
				// rather than after the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SDKExtension.callback("share_cancel");
					}
				});
				finish();
			}

			@Override
			public void onComplete(Object response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SDKExtension.callback("share_success");
					}
				});
				finish();
			}

			@Override
			public void onError(UiError uiError) {
				// The error path sends no SDKExtension callback, so the caller hears nothing for a
				// failed share.
				Log.e(TAG, "uiError-> " + uiError.errorMessage);
				Toast.makeText(TencentActivity.this, uiError.errorMessage, Toast.LENGTH_LONG).show();
				finish();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BaseUiListener only logs, so the share result the caller sees comes from the listener
		// passed in share().
		Tencent.onActivityResultData(requestCode, resultCode, data,
				new BaseUiListener());
		super.onActivityResult(requestCode, resultCode, data);  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation from saved state the fields are not reloaded and share() is not called
		// again. The extras must be present, or the first getString throws NullPointerException.
		if (null == savedInstanceState) {
			mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
			final Bundle extras = getIntent().getExtras();
			app_url = extras.getString("app_url");
			title = extras.getString("title");
			shareContent = extras.getString("shareContent");
			imageUrl = extras.getString("imageUrl");
			link = extras.getString("link");
			iconImageUrl = extras.getString("iconImageUrl");
			share();

		}
	}
	
	private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "BaseUiListener-> onComplete");
        }

        @Override
        public void onError(UiError e) {
            Log.e(TAG, "BaseUiListener-> onError");
        }

        @Override
        public void onCancel() {
           Log.e(TAG, "BaseUiListener-> onCancel");
        }
    }
}
