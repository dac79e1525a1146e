/*
 * Value object for one reported event: its name, its JSON payload and a timestamp, which the
 * two-argument constructor fills with the current time.
 */
package com.action.sdk;

import org.json.JSONObject;

/**
 * 用户行为事件或者APP事件的数据实体类
 */

public class ActionEvent {

    private String actionName;
    private long timestamp;
    private JSONObject data;

    public ActionEvent(String actionName, JSONObject data) {
        // Integer division drops the milliseconds, so the default timestamp is whole seconds; for
        // example, 5999 ms becomes 5.
        this(actionName, data, System.currentTimeMillis() / 1000);
    }

    public ActionEvent(String actionName, JSONObject data, long timestamp) {
        this.actionName = actionName;
        this.data = data;
        this.timestamp = timestamp;
    }

    public String getActionName() {
        return actionName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject getData() {
        return data;
    }
}
