/*
 * Starts an activity in the calling app for a result, passing data and a URL as extras; the caller
 * matches REQUEST_CODE in onActivityResult.
 */
package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
	
	public static final int REQUEST_CODE = 911;
	public static final int REQUEST_CODE_OTHER = 511;
	
	public static final String USER_INFO_KEY = "user_info_key";
	
	public static String pendingData = "";
	
	public static void launchForResult(Activity activity,String data ,String url)
	{
		Intent intent = new Intent();
		intent.setAction(IntentActions.getAction(1));
		// Limits the implicit intent to the caller's own package.
		intent.setPackage(activity.getPackageName());
		intent.putExtra("data", data);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent,REQUEST_CODE);
	}
	
	
	
}
