package air.ane.notification;

import air.ane.sdkbase.SDKData;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;

import java.util.Calendar;

/**
 * Local pushes that ActionScript lists: "com.ane.notification.pushDataList" holds a JSON array of
 * texts and "com.ane.notification.timeData" a JSON array of "HH:mm" times, paired by index.
 * setTodayPush sets an alarm for each time still ahead today; the alarm comes back here and shows
 * the text as a notification.
 */
public class PushNotification extends BroadcastReceiver {
	private static final String CHANNEL = "push";

	public static void setTodayPush(Context context, String action) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		try {
			JSONArray texts = new JSONArray(prefs.getString("com.ane.notification.pushDataList", "[]"));
			JSONArray times = new JSONArray(prefs.getString("com.ane.notification.timeData", "[]"));
			long now = System.currentTimeMillis();
			for (int i = 0; i < texts.length() && i < times.length(); i++) {
				String[] hourMinute = times.getString(i).split(":");
				Calendar at = Calendar.getInstance();
				at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0].trim()));
				at.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1].trim()));
				at.set(Calendar.SECOND, 0);
				at.set(Calendar.MILLISECOND, 0);
				Intent intent = new Intent(action).setClass(context, PushNotification.class).putExtra("text", texts.getString(i));
				PendingIntent pending = PendingIntent.getBroadcast(context, i, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (at.getTimeInMillis() > now) {
					alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
				} else {
					alarmManager.cancel(pending);
				}
			}
		} catch (Exception e) {
			Log.e("ANE", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(SDKData.appNameID),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		Notification notification = builder
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getString(SDKData.appNameID))
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		manager.notify(intent.getStringExtra("text").hashCode(), notification);
	}
}
