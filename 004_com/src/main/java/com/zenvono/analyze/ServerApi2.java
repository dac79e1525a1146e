package com.zenvono.analyze;

import anasdk.uploadApi.eventProto.AnaSdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.device.DeviceInfoCollector;
import com.zenvono.device.Md5Util;
import com.zenvono.lib.network.RequestCallback;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Wraps DataFocus's events in an AnasdkRequest and posts them to the collector through NetCore2. A successful init
 * turns DataFocus on, takes the collector's settings, then sends the activation and starts the online timer.
 */
class ServerApi2 {
    private static final String TAG = "ServerApi2";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static void initSdk(String action, AnaSdk.Event event) {
        send(action, Collections.singletonList(event), new Result() {
            @Override
            void onData(JSONObject data) {
                Context context = DataFocus.getContext();
                if (data != null) {
                    DataFocus.eventQueueCap = data.optInt("eventqueuecap", DataFocus.eventQueueCap);
                    DataFocus.onlineIntervalMs = data.optInt("onlineinterval", DataFocus.onlineIntervalMs);
                    PreferencesUtil.put(context, "eventqueuecap", DataFocus.eventQueueCap);
                    PreferencesUtil.put(context, "onlineinterval", DataFocus.onlineIntervalMs);
                }
                boolean first = !DataFocus.initialized;
                DataFocus.initialized = true;
                DataFocus.sendActivateEvent();
                if (first) {
                    handler.postDelayed(online, DataFocus.onlineIntervalMs);
                    uploadApps(context);
                }
            }
        });
    }

    private static final Runnable online = new Runnable() {
        @Override
        public void run() {
            int now = currentTimeSeconds();
            DataFocus.sendOnlineEvent(now, now - DataFocus.sessionTs);
            handler.postDelayed(this, DataFocus.onlineIntervalMs);
        }
    };

    /** Queues the apps added and removed since the last snapshot. */
    private static void uploadApps(Context context) {
        try {
            JSONObject diff = new JSONObject(DeviceInfoCollector.buildAppsDiff(context));
            DataFocus.sendAppUpload(diff.getJSONArray("add"), diff.getJSONArray("del"));
        } catch (Exception e) {
            LogUtil.e(TAG, "apps: " + e);
        }
    }

    static void activate(String action, AnaSdk.Event event) {
        send(action, Collections.singletonList(event), new Result() {
            @Override
            void onData(JSONObject data) {
                PreferencesUtil.put(DataFocus.getContext(), "activate", true);
            }
        });
    }

    static void reportEvent(String action, AnaSdk.Event event) {
        send(action, Collections.singletonList(event), null);
    }

    /** Sends the queued events as one batch; once the collector has them, the queue is emptied. */
    static void reportEvents(String action, List<AnaSdk.Event> events) {
        send(action, new ArrayList<>(events), new Result() {
            @Override
            void onData(JSONObject data) {
                clearCachedEvents();
            }
        });
    }

    static void clearCachedEvents() {
        DataFocus.eventQueue.clear();
        new File(DataFocus.getContext().getFilesDir(), "events").delete();
    }

    private static void send(String action, List<AnaSdk.Event> events, final Result result) {
        int ts = currentTimeSeconds();
        AnaSdk.AnasdkRequest request = AnaSdk.AnasdkRequest.newBuilder()
                .setAppKey(DataFocus.appKey)
                .setTs(ts)
                .setSign(Md5Util.md5(DataFocus.appKey + ts + DataFocus.appSecret).toLowerCase())
                .setGameServer(DataFocus.gameServer)
                .setGameType(DataFocus.gameType)
                .setUserAgent(DataFocus.userAgent)
                .setSessionTs(DataFocus.sessionTs)
                .addAllEvents(events)
                .build();
        NetCore2.getInstance().request(action, request, null, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt(Constant.ResponseFields.CODE) != Constant.ResultCode.SUCCESS) {
                        LogUtil.e(TAG, action + " refused: " + json.optString(Constant.ResponseFields.MSG));
                    } else if (result != null) {
                        result.onData(json.optJSONObject(Constant.ResponseFields.DATA));
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, action + " answer: " + e);
                }
            }

            @Override
            public void failedOnError(int state, String msg) {
                LogUtil.e(TAG, action + " failed: " + state + " " + msg);
            }
        });
    }

    private abstract static class Result {
        abstract void onData(JSONObject data);
    }
}
