/*
 * Handles the broadcast sent when a push notification is tapped: it removes that notification by
 * its id, then opens the app and clears the rest.
 */
package com.zenlanex.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanex.push.manager.PushManager;

public class PushBroadcastReceiver extends  BroadcastReceiver {

	public final static String TYPE = "notification_type";
	public final static String ACTION_CANCELLED = "notification_cancelled";
	public final static String ACTION_CLICKED = "notification_clicked";

	public PushBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		// TYPE carries the notification id set by OnlineService; -1 means none was sent.
		int type = intent.getIntExtra(TYPE, (-1));
		if (-1 != type) {
			NotificationManager notificationManager 
				= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(type);
		}
		
		if (act.equals(ACTION_CLICKED)) {
			Context mainContext = PushManager.getInstance().getAppContext();
			// Targets the runtime class of the Context saved by PushManager.initialize, with
			// FLAG_ACTIVITY_NEW_TASK because it starts outside an Activity.
			Intent mainIntent = new Intent(context, mainContext.getClass());
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainContext.getApplicationContext().startActivity(mainIntent);
			NotificationManager notificationManager 
			= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}else if (act.equals(ACTION_CANCELLED)) {
		}
	}

}
