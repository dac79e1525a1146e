package com.zenvono.pay.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.ArrayList;

public class DataStatApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The hooks run once, and the list is null afterwards, so anything added to it must be
		// added before onCreate runs (a second application of the process runs none).
		if (callOnCreates == null) {
			return;
		}
		for (CallOnCreate c : callOnCreates) {
			c.call(this);
		}
		callOnCreates = null;
	}

	private ArrayList<ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<ActivityLifecycleCallbacks>();

	@Override
	public Context getApplicationContext() {
		// Returning this wrapper makes registrations made through the application context go
		// through the overrides below.
		return this;
	}

	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		// Callbacks are registered on the SDK's application; the local list only records them.
		// When Small's context is this application itself, forwarding would call this method again.
		Application sdkApplication = ZenvoNoPaySDK.getApplication();
		if (sdkApplication == this) {
			super.registerActivityLifecycleCallbacks(callback);
		} else {
			sdkApplication.registerActivityLifecycleCallbacks(callback);
		}
		synchronized (lifecycleCallbacks) {
			lifecycleCallbacks.add(callback);
			// Replay the lifecycle events the callback missed for an already running game activity
			Activity act = ZenvoNoPaySDK.getInstance().getGameActivity();
			if (null!=act) {
				callback.onActivityCreated(act, null);
				callback.onActivityStarted(act);
				callback.onActivityResumed(act);
			}
		}
	}

	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		Application sdkApplication = ZenvoNoPaySDK.getApplication();
		if (sdkApplication == this) {
			super.unregisterActivityLifecycleCallbacks(callback);
		} else {
			sdkApplication.unregisterActivityLifecycleCallbacks(callback);
		}
		synchronized (lifecycleCallbacks) {
			lifecycleCallbacks.remove(callback);
		}
	}

	public static ArrayList<CallOnCreate> callOnCreates = new ArrayList<CallOnCreate>();

	public static interface CallOnCreate {
		public void call(Application app);
	}
}
