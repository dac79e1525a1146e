package com.rendario.galaclientsdk.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.rendario.galaclientsdk.log.LogSqLiteBean;
import com.rendario.galaclientsdk.net.NetworkManager;
import com.rendario.galaclientsdk.net.ResponseCallback;
import com.rendario.galaclientsdk.sqlite.LogOperator;
import com.rendario.galaclientsdk.utils.GalaUtils;
import com.rendario.galaclientsdk.utils.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Turns a log into a LogRecord and uploads it to the log server; once the server has answered, the row is
 * marked as uploaded.
 */
public class LogData {
    private static LogData instance;
    private LogOperator logOperator;

    public static synchronized LogData getInstance() {
        if (instance == null) {
            instance = new LogData();
        }
        return instance;
    }

    /** A new log, seen for the first time. */
    public void setData(Context context, int level, List<Integer> tags, List<String> logs, int num) {
        String now = "" + System.currentTimeMillis();
        LogRecord record = new LogRecord((String) Hawk.get("gameUserId", ""), Build.VERSION.RELEASE,
                (String) Hawk.get("gameServerName", ""), (String) Hawk.get("gameServerId", ""),
                NetWorkUtils.getAPNType(context), (String) Hawk.get("gameVersion", ""), (String) Hawk.get("channelId", ""),
                GalaUtils.getDeviceId(context), (String) Hawk.get("logClientIp", ""));
        record.setLog(level, tags, logs, num, now, now);
        upload(context, record);
    }

    /** A log kept in the table, sent again with its count of repeats. */
    public void setDataFromSqlitBean(Context context, LogSqLiteBean bean) {
        LogRecord record = new LogRecord(bean.getUserId(), bean.getSystemVersion(), bean.getServerName(),
                (String) Hawk.get("gameServerId", ""), bean.getNetworkStatus(), bean.getGameVersion(),
                (String) Hawk.get("channelId", ""), GalaUtils.getDeviceId(context), (String) Hawk.get("logClientIp", ""));
        List<Integer> tags = new ArrayList<Integer>();
        if (bean.getTags() != null) {
            for (Object tag : bean.getTags()) {
                tags.add(((Number) tag).intValue());
            }
        }
        List<String> logs = new ArrayList<String>();
        logs.add(bean.getLogData());
        record.setLog(bean.getLevel(), tags, logs, bean.getNum(), bean.getStartTime(), bean.getEndTime());
        upload(context, record);
    }

    private synchronized LogOperator getLogOperator(Context context) {
        if (logOperator == null) {
            logOperator = new LogOperator(context.getApplicationContext());
        }
        return logOperator;
    }

    private void upload(final Context context, final LogRecord record) {
        NetworkManager.getInstance().Log(context, new Gson().toJson(record), new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("LogManager", "log upload failed: " + e);
            }

            @Override
            public void onResponse(String response) {
                Log.i("LogManager", "log uploaded: " + response);
                getLogOperator(context).updateLogAfterUpload(record);
            }
        });
    }
}
