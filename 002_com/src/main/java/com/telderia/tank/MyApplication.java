package com.telderia.tank;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The game's Application: sets up the channel layer before any activity, and keeps the game's activities so that
 * AppExit can finish them all.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		GameMethod.getInstance(this).applicationInit(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every activity of the game. */
	public void AppExit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
