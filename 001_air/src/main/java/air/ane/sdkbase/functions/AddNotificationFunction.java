package air.ane.sdkbase.functions;

import air.ane.notification.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Stores the push data list and time list passed from ActionScript in default shared preferences,
 * then schedules today's push from them.
 */
public class AddNotificationFunction implements FREFunction{
	@Override
	public FREObject call(final FREContext arg0, FREObject[] arg1) {

		Context context = arg0.getActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		{
			try {
				{
					String ALARM_DATA_KEY = arg1[0].getAsString();
					String ALARM_TIMELIST_KEY = arg1[1].getAsString();
					// Both keys are committed before setTodayPush runs, so it reads the new
					// values. A missing argument throws, and the exception is only logged.
					prefs.edit().putString("com.ane.notification.pushDataList", ALARM_DATA_KEY).commit();
					prefs.edit().putString("com.ane.notification.timeData",ALARM_TIMELIST_KEY).commit();
					PushNotification.setTodayPush(arg0.getActivity(), "com.limboworks.honorofcup.pushservice");
				}
			} catch (Exception e) {
				Log.e("ANE", Log.getStackTraceString(e));
			}
	
		}
		return null;
	}
}
