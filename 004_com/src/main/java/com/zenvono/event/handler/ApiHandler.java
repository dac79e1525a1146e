/*
 * Serializes a batch of events as newline-separated JSON, signs it with an MD5 digest of project
 * id, timestamp, body and project key, and posts it through one shared NetHelper. The request's
 * success and failure callbacks do nothing.
 */
package com.zenvono.event.handler;

import com.zenvono.event.helper.NetHelper;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.GsonUtils;
import com.zenvono.event.utils.MD5Util;

import java.util.List;

public class ApiHandler {

    private NetHelper mNetHelper;

    /**
     * Eagerly created singleton, so the one NetHelper it owns is reused for every upload.
     */
    private static ApiHandler sHandler = new ApiHandler();

    private ApiHandler() {
        mNetHelper = new NetHelper();
    }

    public static ApiHandler getInstance() {
        return sHandler;
    }


    public void pushEvent(final String projectId, final String projectKey, List<EventItem> eventItems) {

        StringBuilder builder = new StringBuilder();
        // The list must be non-empty, since an empty one throws here. The last element is compared
        // by reference so a newline goes between items but not after the final one.
        EventItem lastEvent = eventItems.get(eventItems.size() - 1);

        for (EventItem item : eventItems) {

            String eventItem = GsonUtils.toJson(item);

            builder.append(eventItem);

            if (lastEvent != item) {
                builder.append("\n");
            }
        }

        String json = builder.toString();
        // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345. The same value goes into
        // both the signed string and the query so the two agree.
        long time = System.currentTimeMillis() / 1000;

        String sign = MD5Util.getMD5(projectId + " " + time + " " + json + " " + projectKey);

        String url = "https://events.example/api/event/report?project_id=" + projectId + "&lib=android_sdk&time=" + time + "&sign=" + sign;

        mNetHelper.post(url, json, NetHelper.RequestDataType.Json, new NetHelper.PlainTextCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(String msg) {

            }
        });
    }
}
