package com.rendario.galaclientsdk.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * The log client's entry. Only the members that the extension calls, until the log client is
 * written in full.
 */
public class LogManager {
	private static final LogManager instance = new LogManager();

	public static LogManager getInstance() {
		return instance;
	}

	public void initApplication(Application application, Context context) {
	}

	public void initLogManager(Activity activity, int level, String version, String channelId, String url) {
	}

	public void setUserData(String userId, String serverName, String serverId) {
	}

	public void commitError(Activity activity, String funcName, List<Integer> tags, int code, boolean upload) {
		Log.e("LogManager", funcName + " " + tags + " " + code);
	}

	public void commitError(Activity activity, String funcName, List<Integer> tags, int code, String content) {
		Log.e("LogManager", funcName + " " + tags + " " + code + " " + content);
	}
}
