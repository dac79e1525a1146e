/*
 * Sends JSON bodies by HTTP POST on a background pool and reports the outcome through a callback.
 * post logs the body and hands the request to the pool. postJson makes the connection and returns
 * a status code and message, which post maps to onSuccess for HTTP 200 or to onFailed otherwise.
 * The callback runs on the pool thread, not the caller's.
 */
package com.zenvono.event.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetHelper {

    private static final String TAG = "AFEvent-Logger:";

    /**
     * Code reported when the request throws. Being negative, it can't clash with an HTTP status.
     */
    public static final int NET_ERROR = -1022;
    private Executor executor;


    public NetHelper() {
        // Each NetHelper owns its own pool of ten threads, and ApiHandler keeps a single instance.
        executor = Executors.newFixedThreadPool(10);
    }

    private static class ResponseResult {
        public ResponseResult(int errorCode, String msg) {
            this.errorCode = errorCode;
            this.msg = msg;
        }

        int errorCode;
        String msg;

        @Override
        public String toString() {
            return "ResponseResult{" +
                    "errorCode=" + errorCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    private ResponseResult postJson(String url, String json) {
        BufferedReader reader = null;
        ResponseResult resp = null;

        HttpURLConnection conn = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // The body is written only when non-empty. Content-Length and the written bytes both
            // come from getBytes with the platform default charset, so they match.
            if (json != null && !TextUtils.isEmpty(json)) {
                conn.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(json.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }
            }
            // On 200, only the first line of the response body becomes the message. Any other
            // status gives an empty message.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = reader.readLine();
                resp = new ResponseResult(conn.getResponseCode(), line);
            } else {
                resp = new ResponseResult(conn.getResponseCode(), "");
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a failed connection, becomes NET_ERROR
            // carrying the exception's message, which may be null.
            resp = new ResponseResult(NET_ERROR, e.getMessage());
        } finally {
            // Reader and connection are released on every path, including after an exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return resp;
    }


    public enum RequestDataType {
        Json,
    }


    public interface PlainTextCallback {
        void onFailed(int errorCode, String msg);

        void onSuccess(String msg);
    }

    public void post(final String urlPath, final String json, RequestDataType dataType, final PlainTextCallback textCallback) {

        Log.d(TAG, "请求的json数据：" + json);

        // If dataType isn't Json, for example null, nothing is sent and the callback is never
        // called.
        if (dataType == RequestDataType.Json) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ResponseResult resp = postJson(urlPath, json);

                    Log.d(TAG, "返回的结果：" + resp);

                    // A 200 status is the only success case. NET_ERROR and every other status go
                    // to onFailed with their code.
                    if (resp.errorCode == HttpURLConnection.HTTP_OK) {
                        textCallback.onSuccess(resp.msg);
                    } else {
                        textCallback.onFailed(resp.errorCode, resp.msg);
                    }
                }
            });
        }
    }
}
