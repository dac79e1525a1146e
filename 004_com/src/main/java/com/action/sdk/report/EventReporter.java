package com.action.sdk.report;

import android.content.Context;

import com.action.sdk.ActionEvent;
import com.action.sdk.ActionManager;
import com.action.sdk.SdkVersion;
import com.action.sdk.util.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;

/**
 * Sends one action to the action server (string resource "gdt_action_url"), signed with the app's secret key. An
 * activation that the server takes is recorded, so that it is not sent again before its interval.
 */
public class EventReporter {

    /** Sends at once, off the calling thread. */
    public static void report(final ActionEvent event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(event);
            }
        }, "GDTActionReport").start();
    }

    static boolean send(ActionEvent event) {
        ActionManager manager = ActionManager.getInstance();
        Context context = manager.getContext();
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("user_action_set_id", manager.getUserActionSetId());
            body.put("action_type", event.getActionName());
            body.put("action_time", event.getTimestamp());
            body.put("action_param", event.getData() == null ? new JSONObject() : event.getData());
            body.put("sdk_version", SdkVersion.getVersionName());
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(manager.getSecretKey());
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(bytes)) {
                sign.append(String.format("%02x", b));
            }
            int id = context.getResources().getIdentifier("gdt_action_url", "string", context.getPackageName());
            connection = (HttpURLConnection) new URL(context.getString(id)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Sign", sign.toString());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.error("report " + event.getActionName() + " failed: HTTP " + code);
                return false;
            }
            if ("ACTIVATE_APP".equals(event.getActionName())) {
                manager.recordActivityTime();
            }
            Logger.info("reported " + event.getActionName());
            return true;
        } catch (Exception e) {
            Logger.error("report " + event.getActionName() + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
