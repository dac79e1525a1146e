/*
 * Collects analytics events in memory and uploads them in batches every ten seconds. init gathers
 * device data once, stores it with a "$" prefix in the shared public-data map, records an
 * app-start event and then starts the upload loop, so nothing is sent before the device data
 * arrives. pushEvent merges the public data into each event and appends it to the buffer.
 * handleEventLoop drains the buffer to ApiHandler on the main looper and reschedules itself.
 */
package com.zenvono.event.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.event.EventName;
import com.zenvono.event.EventType;
import com.zenvono.event.helper.DeviceHelper;
import com.zenvono.event.model.EventData;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 事件处理
 */
public class EventHandler {

    private static EventHandler sInstance = new EventHandler();
    private HashMap<String, Object> commonDataMap;
    private boolean isInitialized;
    /**
     * Pending events, filled by pushEvent and emptied by each loop pass.
     */
    private ArrayList<EventItem> eventItems = new ArrayList<>();

    private static final int DURATION_SECONDS = 10;
    private Handler mHandler;
    private String projectId;
    private String projectKey;
    private long lastHeartTime;

    private EventHandler() {
        // Bound to the main looper, so every loop pass runs on the main thread whichever thread
        // called init.
        mHandler = new Handler(Looper.getMainLooper());
        commonDataMap = new HashMap<>();
    }

    public static EventHandler getInstance() {
        return sInstance;
    }

    private void handleEventLoop() {
        if (eventItems.size() > 0) {
            // Snapshot, then clear, so the uploaded list is detached from the buffer and events
            // added later wait for the next pass.
            ArrayList<EventItem> tempItems = new ArrayList<>(eventItems);
            eventItems.clear();
            ApiHandler.getInstance().pushEvent(projectId, projectKey, tempItems);
        }

        // Reschedules itself every DURATION_SECONDS (10 s, i.e. 10000 ms) whether or not anything
        // was sent. Nothing here cancels it, so once started the loop keeps running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleEventLoop();
            }
        }, DURATION_SECONDS * 1000);
    }

    public void addOrUpdatePublicData(String key, Object value) {
        commonDataMap.put(key, value);
    }

    public void addOrUpdatePublicData(Map<String, Object> items) {
        Iterator<Map.Entry<String, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            addOrUpdatePublicData(entry.getKey(), entry.getValue());
        }
    }

    public void init(final Context context, String projectId, String projectKey) {
        // Only the first call takes effect. The flag is set right after the device lookup is
        // requested and before its result arrives, so a second call in between is also ignored.
        if (!isInitialized) {
            this.projectId = projectId;
            this.projectKey = projectKey;
            new DeviceHelper(context).getDeviceData(new DeviceHelper.OnDeviceDataListener() {
                @Override
                public void onResult(HashMap<String, Object> map) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        EventHandler.getInstance().addOrUpdatePublicData("$" + entry.getKey(), entry.getValue());
                    }
                    String format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
                    boolean isFirstDay = false;
                    // If no day string is stored, or it differs from today's yyyyMMdd string, this
                    // is the first launch of the day and today's string is saved, so later
                    // launches on the same day report false.
                    if (!PreferencesUtil.getString(context, "cur_date", "").equals(format)) {
                        isFirstDay = true;
                    }
                    if (isFirstDay) PreferencesUtil.put(context, "cur_date", format);

                    // Defaults to true when the key is absent and is then written as false, so
                    // only the first launch before the preferences are cleared reports true.
                    boolean isFirst = PreferencesUtil.getBoolean(context, "is_first_launch", true);
                    if (isFirst) PreferencesUtil.put(context, "is_first_launch", false);

                    HashMap<String, Object> props = new HashMap<>();
                    props.put("is_first_day", isFirstDay);
                    props.put("is_first", isFirst);

                    pushEvent(EventType.TRACK, EventName.APP_START, null, props);

                    //start handle event
                    handleEventLoop();
                }
            });

            isInitialized = true;
        }
    }

    public void pushEvent(EventType type, EventName eventName, String distinctId, HashMap<String, ?> properties) {
        HashMap<String, Object> data = new HashMap<>();
        data.putAll(commonDataMap);
        // Properties are copied after the public data, so an event property replaces a public
        // value that has the same key.
        data.putAll(properties);

        // A null event name is sent as an empty string.
        String name = eventName == null ? "" : eventName.getName();
        EventData eventData = new EventData(name, distinctId, data);
        eventItems.add(new EventItem(type.getType(), eventData));
    }

    public void pushEvent(EventType type, EventName eventName, String distinctId, String[] properties) {
        String name = eventName == null ? "" : eventName.getName();
        // This overload attaches the string array as it is, without merging in the public data.
        EventData eventData = new EventData(name, distinctId, properties);
        eventItems.add(new EventItem(type.getType(), eventData));
    }

    public void removePublicData(String key) {
        commonDataMap.remove(key);
    }
}
