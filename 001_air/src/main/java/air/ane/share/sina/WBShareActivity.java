package air.ane.share.sina;

import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Shares to Weibo through the Weibo app: the title, the text with the app URL, and the link when
 * there is one. The app's answer comes back as share_success or share_cancel.
 */
public class WBShareActivity extends Activity {
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	private static final int REQUEST_SHARE = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		String text = extras.getString("shareContent");
		if (extras.getString("link") != null) {
			text += "\n" + extras.getString("link");
		}
		Intent share = new Intent(Intent.ACTION_SEND)
				.setPackage(WEIBO_PACKAGE)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, extras.getString("title"))
				.putExtra(Intent.EXTRA_TEXT, text);
		if (share.resolveActivity(getPackageManager()) == null) {
			Log.e("ANE", "Weibo is not installed");
			SDKExtension.callback("share_cancel");
			finish();
			return;
		}
		startActivityForResult(share, REQUEST_SHARE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			SDKExtension.callback(resultCode == RESULT_OK ? "share_success" : "share_cancel");
			finish();
		}
	}
}
