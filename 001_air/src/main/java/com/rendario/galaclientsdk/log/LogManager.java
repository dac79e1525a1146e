package com.rendario.galaclientsdk.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.rendario.galaclientsdk.data.LogData;
import com.rendario.galaclientsdk.net.NetworkManager;
import com.rendario.galaclientsdk.sqlite.LogOperator;
import com.rendario.galaclientsdk.utils.GalaFileUtils;
import com.rendario.galaclientsdk.utils.GalaUtils;

import java.util.List;

/**
 * The client log SDK's front: keeps the game's user data, records errors in the log table (LogOperator
 * decides whether each is uploaded) and saves crashes to a file.
 */
public class LogManager {
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_CRASH = 2;

    private static LogManager instance;
    private LogOperator logOperator;
    private int logLevel = LEVEL_ERROR;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /** From the Application: storage, and a crash handler that writes each crash to a file. */
    public void initApplication(Application application, Context context) {
        Hawk.init(context).build();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                GalaFileUtils.SaveLogFile(new StringBuffer(Log.getStackTraceString(e)));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /** From the game's init: its version and channel, the log server, then the logs still waiting to be sent. */
    public void initLogManager(Activity activity, int logLevel, String version, String channelId, String url) {
        Hawk.init(activity.getApplicationContext()).build();
        this.logLevel = logLevel;
        Hawk.put("gameVersion", version);
        Hawk.put("channelId", channelId);
        NetworkManager.getInstance().setURL(url);
        GalaUtils.refreshClientIP(activity);
        LogOperator operator = getLogOperator(activity);
        for (LogSqLiteBean bean : operator.queryNeedUploadLogs()) {
            LogData.getInstance().setDataFromSqlitBean(activity, bean);
        }
        operator.update24HourLogAfterUpload();
        GalaFileUtils.autoClear();
    }

    public void setUserData(String userId, String serverName, String serverId) {
        Hawk.put("gameUserId", userId);
        Hawk.put("gameServerName", serverName);
        Hawk.put("gameServerId", serverId);
    }

    public void commitError(Activity activity, String funcName, List<Integer> tags, int errCode, boolean isCrash) {
        commit(activity, funcName + " " + errCode, tags, isCrash ? LEVEL_CRASH : logLevel);
    }

    public void commitError(Activity activity, String funcName, List<Integer> tags, int errCode, String errContent) {
        commit(activity, funcName + " " + errCode + " " + errContent, tags, logLevel);
    }

    private void commit(Activity activity, String logData, List<Integer> tags, int level) {
        boolean uploaded = getLogOperator(activity).add(activity, logData, "" + System.currentTimeMillis(), tags, level);
        Log.i("LogManager", "commitError " + logData + (uploaded ? " -> upload" : " -> kept"));
    }

    private synchronized LogOperator getLogOperator(Context context) {
        if (logOperator == null) {
            Hawk.init(context.getApplicationContext()).build();
            logOperator = new LogOperator(context.getApplicationContext());
        }
        return logOperator;
    }
}
