package air.ane.log;

import air.ane.sdkbase.SDKData;

import android.app.Activity;

import com.rendario.galaclientsdk.data.GalaTags;
import com.rendario.galaclientsdk.log.LogManager;

/**
 * Sends the channel's login and pay failures to the log client.
 */
public class LogHelper {
	public static void submitLoginLog(Activity activity, String content) {
		submit(activity, "login", content);
	}

	public static void submitPayLog(Activity activity, String content) {
		submit(activity, "pay", content);
	}

	private static void submit(Activity activity, String funcName, String content) {
		if (SDKData.hasGalaClient) {
			LogManager.getInstance().commitError(activity, funcName, GalaTags.getInstance().addGameTag().commit(), -1, content);
		}
	}
}
