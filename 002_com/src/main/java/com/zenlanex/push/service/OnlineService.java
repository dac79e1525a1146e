/*
 * Base bound service that turns push messages into system notifications. onCreate prepares a wake
 * lock and calls resetClient, which subclasses override to start their network client; onDestroy
 * undoes this through stopClient. PushManager reaches the instance through ServiceBinder and
 * toggles _isFocusIn with tryActivate and tryDisable; while it is set, incoming messages are
 * printed instead of shown. Each shown notification gets a fresh id, reused as the PendingIntent
 * request code and as the extra read by PushBroadcastReceiver.
 */
package com.zenlanex.push.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.zenlanex.push.manager.PushManager;
import com.zenlanex.push.pb.PushPb;
import com.zenlanex.push.receiver.PushBroadcastReceiver;

/**
 * 基本的推送服务类。不允许私自设置管理器，应该由PushManager来管理
 */
public class OnlineService extends Service {

	/**
	 * Last notification id used; it starts at 1000, so the first notification is 1001 and each
	 * later one is one higher.
	 */
	private int _id;
	/**
	 * Set by tryDisable and cleared by tryActivate; when true, tryNotifyUser posts nothing.
	 */
	private boolean _isFocusIn;
	private PowerManager.WakeLock _wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		this._id = 1000;
		this._isFocusIn = false;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off; its tag is the runtime
		// class name of the subclass.
		_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// Calls the subclass override, so the client starts as soon as the service is created.
		resetClient();
	}
	
	/**
	 * Hook called from onCreate; subclasses override it to build and start their network client.
	 */
	public void resetClient() {}

	/** Hook for subclasses to stop the network client that resetClient started. */
	public void stopClient() {}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the network client, removes every notification this app has posted, including unread
		// ones, then releases the wake lock if held.
		stopClient();
		cancelNotifyRunning();
		tryReleaseWakeLock();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder that hands back this instance directly, which works for a
		// same-process binding.
		return new ServiceBinder();
	}

	public class ServiceBinder extends Binder {
		public OnlineService getService() {
			return OnlineService.this;
		}
	}
	
	public void tryNotifyUser(PushPb.PushMessage msg ) {

		// A null message is ignored, and the id only advances when a notification is actually
		// posted.
		if (msg != null) {
			if(_isFocusIn) {
				System.out.print("@^^^^^tryNotifyUser^^^ is focus in!!!");
			} else {
				PushPb.MessageDetail msgDetail = msg.getMessage();
				String title = msgDetail.getTitle();
				String text = msgDetail.getContent();
				String ticker = "";
				_id++;
				notifyUser(_id, title, text, ticker);
			}
		}
	}

	public void tryActivate() {
		_isFocusIn = false;
	}
	
	public void tryDisable() {
		_isFocusIn = true;
	}

	public void tryFilter() {
	}
	
    private void notifyUser(int id, String title, String text, String ticker) {
        NotificationManager notifyManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = null;
        // Below 11 the Notification is filled by hand, from 11 to 15 it comes from the builder's
        // getNotification, and from 16 on from build.
        if (Build.VERSION.SDK_INT < 11) {
        	notify = buildNotifyAPI11(id, title, text, ticker);
        } else {
	        if (Build.VERSION.SDK_INT < 16) {
	        	notify = buildNotifyAPI16(id, title, text, ticker);
	        } else {
	        	notify = buildNotifyAPI(id, title, text, ticker);
	        }
        }
        // Posting with an id already in use would replace that notification; ids here only grow,
        // so each message shows separately.
        notifyManager.notify(id, notify);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private Notification buildNotifyAPI(int id, String title, String text, String ticker) {
    	Context ctx = PushManager.getInstance().getAppContext();
        int iconId = PushManager.getInstance().getSmallIcon();
        Notification.Builder b = new Notification.Builder(ctx);
        Intent intentClick = new Intent(this, PushBroadcastReceiver.class);
        intentClick.setAction(PushBroadcastReceiver.ACTION_CLICKED);
        intentClick.putExtra(PushBroadcastReceiver.TYPE, id);
        // Using the notification id as request code keeps each PendingIntent distinct, since
        // intents that differ only in extras would otherwise share one; FLAG_ONE_SHOT lets it fire
        // once.
        PendingIntent piClick = PendingIntent.getBroadcast(this, id, intentClick, PendingIntent.FLAG_ONE_SHOT);
        b.setContentIntent(piClick);
        b.setContentTitle(title);
        b.setContentText(text);
        b.setTicker(ticker);
        b.setSmallIcon(iconId);
        b.setAutoCancel(true);
        b.setWhen(System.currentTimeMillis());
        return b.build();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification buildNotifyAPI16(int id, String title, String text, String ticker) {
    	Context ctx = PushManager.getInstance().getAppContext();
        int iconId = PushManager.getInstance().getSmallIcon();
        Notification.Builder b = new Notification.Builder(ctx);
        Intent intentClick = new Intent(this, PushBroadcastReceiver.class);
        intentClick.setAction(PushBroadcastReceiver.ACTION_CLICKED);
        intentClick.putExtra(PushBroadcastReceiver.TYPE, id);
        PendingIntent piClick = PendingIntent.getBroadcast(this, id, intentClick, PendingIntent.FLAG_ONE_SHOT);
        b.setContentIntent(piClick);
        b.setContentTitle(title);
        b.setContentText(text);
        b.setTicker(ticker);
        b.setSmallIcon(iconId);
        b.setAutoCancel(true);
        b.setWhen(System.currentTimeMillis());
        return b.getNotification();
    }
    
    @TargetApi(Build.VERSION_CODES.FROYO)
	private Notification buildNotifyAPI11(int id, String title, String text, String ticker) {
    	Notification notify = new Notification();
        int iconId = PushManager.getInstance().getSmallIcon();
        Intent intentClick = new Intent(this, PushBroadcastReceiver.class);
        intentClick.setAction(PushBroadcastReceiver.ACTION_CLICKED);
        intentClick.putExtra(PushBroadcastReceiver.TYPE, id);
        PendingIntent piClick = PendingIntent.getBroadcast(this, id, intentClick, PendingIntent.FLAG_ONE_SHOT);
        notify.contentIntent = piClick;
        notify.setLatestEventInfo(this, title, text, piClick);
        notify.defaults = Notification.DEFAULT_ALL;
        notify.flags |= Notification.FLAG_SHOW_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.icon = iconId;
        notify.when = System.currentTimeMillis();
        notify.tickerText = ticker;
        return notify;
    }

	protected void tryReleaseWakeLock() {
		// Checks isHeld first because releasing a lock that is not held throws.
		if(_wakeLock != null && _wakeLock.isHeld()) _wakeLock.release();
	}

	protected void cancelNotifyRunning() {
		NotificationManager notifyManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancelAll();
	}
}
