/*
 * Dispatches registered actions as HTTP POSTs and reports the outcome on the Android main thread.
 * request looks up the action's RequestRegistry, asks its factory for a RequestInfo, and hands an
 * OkHttpTask to a fixed pool of ten threads. The task posts a start notice, checks the network,
 * builds a per-request OkHttpClient, POSTs the serialized request bytes with the configured
 * headers, and enqueues the call. OkHttp's callback then posts a SuccessTask or ErrorTask to
 * mainHandler, which run result interceptors, error listeners and the caller's callback. The
 * interceptor and listener lists are shared by all requests and read on the main thread.
 */
package com.zenvono.analyze.request;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import anasdk.uploadApi.eventProto.AnaSdk;

import android.os.Handler;
import android.os.Looper;

import com.zenvono.analyze.registry.RequestFactory;
import com.zenvono.analyze.registry.RequestRegistry;
import com.zenvono.lib.network.NetConfig;
import com.zenvono.lib.network.RequestCallback;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 分发请求
 */
public abstract class RequestDispatcher {


    /**
     * Called on a pool thread at the start of every task; false ends the task with a
     * CODE_NETWORK_ERROR callback.
     */
    protected abstract boolean isNetworkAvailable();

    /**
     * Content-Type given to every POST body, which carries the protobuf bytes of the request.
     */
    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN = -1;

    /**
     * 网络错误
     */
    public static final int CODE_NETWORK_ERROR = 0;

    /**
     * Iterated on the main thread by SuccessTask, in insertion order, each interceptor receiving
     * the previous one's output.
     */
    private ArrayList<ResultInterceptor> interceptors = new ArrayList<>();

    /**
     * Iterated on the main thread by ErrorTask before the request's own callback is told.
     */
    private ArrayList<ErrorListener> errorListeners = new ArrayList<>();

    /**
     * Bound to the main looper, so every start, success and error notice runs on the UI thread in
     * posting order.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most ten OkHttpTask.run calls execute at once; run only prepares and enqueues, and the
     * HTTP exchange continues on OkHttp's own threads.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public void addInterceptor(ResultInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void removeInterceptor(ResultInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * An unregistered action yields a handle around null: nothing is sent, the callback is never
     * called, and cancel does nothing.
     */
    public Cancellable request(String action,
                               AnaSdk.AnasdkRequest request,
                               NetConfig config,
                               RequestCallback<?> callback) {
        OkHttpTask okHttpTask = null;
        LogUtil.e(TAG, "2");
        RequestRegistry registry = RequestRegistry.find(action);
        if (registry != null) {
            LogUtil.e(TAG, "3");
            okHttpTask = createTask(registry, config, request, callback);
        }
        // Returned right away; the task may already be running or finished on the pool.
        return new CancelHandle(okHttpTask);
    }

    private static class CancelHandle implements Cancellable {
        OkHttpTask task;

        public CancelHandle(OkHttpTask task) {
            this.task = task;
        }

        @Override
        public void cancel() {
            // Task is null when the action had no registry or the factory did not match.
            if (task != null) {
                task.cancel();
            }
        }
    }

    public interface Cancellable {
        void cancel();
    }

    private OkHttpTask startTask(RequestInfo info) {
        OkHttpTask task = new OkHttpTask(info);
        executor.execute(task);
        LogUtil.e(TAG, "5");
        return task;
    }

    /**
     * Returns null without starting anything when the factory's matches rejects the request.
     */
    private OkHttpTask createTask(RequestRegistry registration,
                                  NetConfig config,
                                  AnaSdk.AnasdkRequest request,
                                  RequestCallback<?> callback) {
        RequestFactory factory = registration.getFactory();
        if (factory.matches(registration.getAction(), request, config)) {
            RequestInfo info = factory.create(registration.getAction(), request, config, callback);
            LogUtil.e(TAG, "4");

            return startTask(info);
        }
        return null;
    }

    /**
     * Concatenates lines with their line breaks dropped; a read failure is printed and null
     * returned, while the reader is closed and the connection disconnected in every case.
     */
    private static String readBody(HttpURLConnection connection) throws Exception {
        BufferedReader reader = null;
        String result = null;
        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String tmp = reader.readLine();
            while (tmp != null) {
                sb.append(tmp);
                tmp = reader.readLine();
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
            connection.disconnect();
        }
        return result;
    }

    private static final String TAG = "ContentValues";

    private class OkHttpTask implements Runnable {

        /**
         * Holds the client, not a call; it stays null until run reaches the builder, so a cancel
         * before that point has no effect.
         */
        private OkHttpClient call;
        private RequestInfo info;

        OkHttpTask(RequestInfo info) {
            this.info = info;
        }


        void cancel() {
            if (call != null) {
                try {
                    // Each task builds its own client, so cancelling all calls on its dispatcher
                    // affects only this task's request.
                    call.dispatcher().cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            try {
                // Posted before the network check, so beginOnNetWork always reaches the main
                // thread ahead of this request's error or success notice from the same handler.
                mainHandler.post(new NetworkStartTask(info));
                if (!isNetworkAvailable()) {
                    mainHandler.post(new ErrorTask(info, CODE_NETWORK_ERROR, ""));
                } else {
                    LogUtil.e(TAG, "7");
                    AnaSdk.AnasdkRequest sdkRequest = info.request;
                    // Timeouts from the config are read as milliseconds; a new client per request
                    // gives each task its own dispatcher for cancel.
                    call = new OkHttpClient.Builder()
                            .connectTimeout(info.config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                            .readTimeout(info.config.getReadTimeout(), TimeUnit.MILLISECONDS)
                            .sslSocketFactory(NetworkUtil.createSSLSocketFactory())
                            .build();
                    sdkRequest.toString();
                    final URL url = new URL(info.url);
                    LogUtil.e(TAG, "url:" + url.toString());

                    RequestBody acRequestBody = RequestBody.create(FORM_CONTENT_TYPE, sdkRequest.toByteArray());
                    Request.Builder builder = new Request.Builder()
                            .url(url)
                            .post(acRequestBody);
                    // Headers are added one by one from the config's map on top of the POST built
                    // above.
                    for (Map.Entry<String, String> header : info.config.getHttpHeadMap().entrySet()) {
                        builder.addHeader(header.getKey(), header.getValue());
                    }
                    Request request = builder.build();

                    Call newCall = call.newCall(request);
                    LogUtil.e(TAG, "8");
                    // Enqueue returns at once, so run ends here and the outcome arrives later on
                    // an OkHttp thread.
                    newCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call okhttpCall, IOException e) {
                            LogUtil.e(TAG, "onFailure" + okhttpCall.toString());
                            e.printStackTrace();
                            mainHandler.post(new ErrorTask(info, CODE_NETWORK_ERROR, e.getMessage()));
                        }

                        @Override
                        public void onResponse(Call okhttpCall, Response response) {
                            LogUtil.e(TAG, "reponse:" + response.toString());
                            LogUtil.e(TAG, "message:" + response.message());
                            try {
                                // Only status 200 counts as success; a 404, for example, posts
                                // ErrorTask with errorCode 404 and an empty message.
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    if (response.body() != null) {
                                        // The body is read into a String on the OkHttp thread,
                                        // before posting, so the main thread gets plain text.
                                        mainHandler.post(new SuccessTask(info, response.body().string()));
                                    } else {
                                        mainHandler.post(new ErrorTask(info, response.code(), "body is empety"));
                                    }

                                } else {
                                    response.close();
                                    mainHandler.post(new ErrorTask(info, response.code(), ""));
                                }
                            } catch (Exception e) {
                                // 读取响应时的异常按网络错误回调
                                mainHandler.post(new ErrorTask(info, CODE_NETWORK_ERROR, e.getMessage()));
                            }
                        }
                    });
                }


            } catch (Exception e) {
                // Setup failures, such as a malformed URL thrown by new URL, are only printed, so
                // the callback gets beginOnNetWork and nothing after it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Base for the notices posted to mainHandler; run is final so every subclass only supplies
     * execute.
     */
    private abstract class RequestTask implements Runnable {
        RequestInfo info;

        RequestTask(RequestInfo info) {
            this.info = info;
        }

        @Override
        public final void run() {
            execute();
        }

        protected abstract void execute();
    }

    private class ErrorTask extends RequestTask {
        private int errorCode;
        private String errorMessage;

        ErrorTask(RequestInfo info, int errorCode, String errorMessage) {
            super(info);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        /**
         * Shared error listeners hear the failure before the request's own callback does.
         */
        protected void execute() {
            for (ErrorListener errorListener : errorListeners) {
                errorListener.onError(info, errorCode, errorMessage);
            }

            RequestCallback callback = info.callback;
            if (callback != null) {
                callback.failedOnError(errorCode, errorMessage);
            }
        }

    }

    private class NetworkStartTask extends RequestTask {
        NetworkStartTask(RequestInfo info) {
            super(info);
        }

        protected void execute() {
            RequestCallback callback = info.callback;
            LogUtil.e(TAG, "6");
            if (callback != null) {
                callback.beginOnNetWork();
            }
        }
    }

    private class SuccessTask extends RequestTask {
        String result;

        SuccessTask(RequestInfo info, String result) {
            super(info);
            this.result = result;
        }

        /**
         * Interceptors run only when a callback exists, and their output replaces result. Delivery
         * happens only when the callback's RequestCallback type argument resolves to String:
         * RequestCallback<String> is delivered, while a bean type, a type variable or a raw
         * implementation gets no success call.
         */
        protected void execute() {
            RequestCallback callback = info.callback;
            if (callback != null) {
                for (ResultInterceptor interceptor : interceptors) {
                    result = interceptor.intercept(info, result);
                }

                Type resultType = findResultType(callback.getClass());
                if (resultType != null) {
                    Class<?> resultClass;
                    if (resultType instanceof ParameterizedType) {
                        Type[] arguments = ((ParameterizedType) resultType).getActualTypeArguments();
                        // A type variable such as T is not a Class, so it falls back to Object and
                        // the result is not delivered.
                        if (arguments == null || arguments.length <= 0 || !(arguments[0] instanceof Class)) {
                            resultClass = Object.class;
                        } else {
                            resultClass = (Class<?>) arguments[0];
                        }
                    } else {
                        resultClass = Object.class;
                    }
                    String tmpResult = result;

                    if (resultClass == String.class) {
                        ((RequestCallback<String>) callback).succeedOnResult(tmpResult);
                    }

                }
            }
        }
    }

    /**
     * Matches on the type's string form with any "<...>" part removed. For example,
     * "com.zenvono.lib.network.RequestCallback<java.lang.String>" trims to the interface name. A
     * raw implementation prints as "interface com.zenvono.lib.network.RequestCallback", never
     * matches, and yields null. If several match, the last one wins.
     */
    private static Type findResultType(Class<?> callbackClass) {
        Type[] genericTypes = callbackClass.getGenericInterfaces();
        Type target = null;
        for (Type type : genericTypes) {
            String typeName = type.toString();
            int argsIndex = typeName.indexOf("<");
            if (argsIndex > 0) {
                typeName = typeName.substring(0, argsIndex);
            }

            if (typeName.equals(RequestCallback.class.getName())) {
                target = type;
            }
        }

        // Superclasses are searched only when none of this class's own interfaces matched;
        // interfaces that extend RequestCallback are not searched, and the walk stops before
        // Object.
        if (target == null) {
            Class<?> superClass = callbackClass.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                target = findResultType(superClass);
            }
        }

        return target;
    }

    /**
     * errorCode holds CODE_NETWORK_ERROR or the HTTP status, as posted by OkHttpTask.
     */
    public interface ErrorListener {
        void onError(RequestInfo request, int errorCode, String errorMessage);
    }

    public interface ResultInterceptor {
        /**
         * The returned string replaces the response for the next interceptor and the callback.
         */
        String intercept(RequestInfo request, String response);
    }

}
