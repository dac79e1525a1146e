/*
 * Saves the first two string arguments into the default shared preferences under fixed
 * notification keys, then calls PushNotification.setTodayPush with the activity and a fixed
 * service name. Any failure inside the try is logged, and the call returns null.
 */
package air.ane.sdkbase.functions;

import air.ane.notification.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AddNotificationFunction implements FREFunction{
	@Override
	public FREObject call(final FREContext ctx, FREObject[] args) {

		Context context = ctx.getActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		{
			try {
				{
					// Both arguments are read before anything is written, so if either is missing
					// or not a string, the exception is caught below and neither preference
					// changes.
					String ALARM_DATA_KEY = args[0].getAsString();
					String ALARM_TIMELIST_KEY = args[1].getAsString();
					// commit writes synchronously, so both values are stored before setTodayPush
					// runs.
					prefs.edit().putString("com.ane.notification.pushDataList", ALARM_DATA_KEY).commit();
					prefs.edit().putString("com.ane.notification.timeData",ALARM_TIMELIST_KEY).commit();
					PushNotification.setTodayPush(ctx.getActivity(), "com.limboworks.honorofcup.pushservice");
				}
			} catch (Exception e) {
				Log.e("ANE", Log.getStackTraceString(e));
			}
	
		}
		return null;
	}
}
