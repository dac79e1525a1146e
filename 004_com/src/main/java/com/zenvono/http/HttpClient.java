package com.zenvono.http;

import android.os.Handler;
import android.os.Looper;

import com.zenvono.sdk.request.RequestFactory;
import com.zenvono.sdk.request.RequestType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a pool of 10 threads and posts every callback to the main looper. For each
 * request, onStart is posted before the success or failure result, and the main Handler runs them
 * in that order.
 */
public abstract class HttpClient {

    private ArrayList<ResultTransformer> transformers = new ArrayList<ResultTransformer>();
    private ArrayList<FailureListener> failureListeners = new ArrayList<FailureListener>();
    private Handler mainHandler;
    private ExecutorService executor;

    protected abstract boolean isNetworkAvailable();

    public HttpClient() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(10);
    }

    public void addTransformer(ResultTransformer transformer) {
        transformers.add(transformer);
    }

    public void addFailureListener(FailureListener listener) {
        failureListeners.add(listener);
    }

    /**
     * An unknown type name gives a handle with no task. Nothing is sent and no callback fires.
     */
    public RequestHandle execute(String type, ParamsBuilder params, HttpRequest httpRequest,
            final Callback<?> callback) {
        RequestType requestType = RequestType.fromName(type);
        return requestType != null ? new RequestHandleImpl(
                dispatch(requestType, httpRequest, params, callback)) : new RequestHandleImpl(null);
    }

    private ConnectionTask startConnection(Request request) {
        ConnectionTask task = new ConnectionTask(request);
        executor.execute(task);
        return task;
    }

    private static class RequestHandleImpl implements RequestHandle {
        ConnectionTask task;

        public RequestHandleImpl(ConnectionTask task) {
            this.task = task;
        }
    }

    /**
     * Returns null and sends nothing when the factory rejects the request. Otherwise the created
     * request is queued on the executor.
     */
    private ConnectionTask dispatch(RequestType requestType, HttpRequest httpRequest, ParamsBuilder params,
            Callback<?> callback) {
        RequestFactory factory = requestType.getFactory();
        boolean flag = factory.accept(requestType.getUrl(), params, httpRequest);
        return flag ? startConnection(factory.create(requestType.getUrl(), params, httpRequest, callback)) : null;
    }

    /**
     * Lines are joined without their line breaks. A read error is printed and null is returned,
     * which the caller reports as a failure with the HTTP code. The reader is closed and the
     * connection disconnected in every case.
     */
    private static String readResponse(HttpURLConnection connection) throws Exception {
        BufferedReader reader = null;
        String content = null;
        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
            connection.disconnect();
        }
        return content;
    }

    // 查找类或其父类实现的 Callback 泛型接口
    private static Type findCallbackType(Class<?> clazz) {
        Type[] genericTypes = clazz.getGenericInterfaces();
        Type target = null;
        for (Type type : genericTypes) {
            String cmpType = type.toString();
            int firstLt = cmpType.indexOf("<");
            if (firstLt > 0)
                cmpType = cmpType.substring(0, firstLt);
            if (cmpType.equals(Callback.class.getName())) {
                target = type;
            }
        }
        if (target == null) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                target = findCallbackType(superClass);
            }
        }
        return target;
    }

    public interface ResultTransformer {
        String transform(Request request, String result);
    }

    public interface FailureListener {
        void onFailure(Request request, int code, String message);
    }

    /**
     * Base for the Runnables posted to the main Handler, so callbacks always run on the main
     * thread.
     */
    private abstract class CallbackTask implements Runnable {
        Request request;

        CallbackTask(Request request) {
            this.request = request;
        }

        @Override
        public final void run() {
            handle();
        }

        protected abstract void handle();
    }

    private class ConnectionTask implements Runnable {
        private Request request;
        private HttpURLConnection connection;

        ConnectionTask(Request request1) {
            request = request1;
        }

        @Override
        public void run() {
            try {
                // Posted before the network check, so onStart fires even when the request then
                // fails.
                mainHandler.post(new StartTask(request));
                if (!isNetworkAvailable()) {
                    // Code 0 signals no network, -1 an exception, and any other code comes from
                    // the HTTP response.
                    mainHandler.post(new FailureTask(request, 0, ""));
                    return;
                }
                ParamsBuilder params = request.params;
                // 删掉key的请求参数
                if (params.containsKey("key")) {
                    params.remove("key");
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                // Drops the trailing "&": {a=1, b=2} becomes "a=1&b=2". With no params the content
                // is empty.
                String contentStr = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
                String method = request.httpRequest.getMethod();
                boolean canWrite = method.equals("POST") || method.equals("PUT");
                URL url = new URL(request.url + (canWrite ? "" : "?" + contentStr));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                connection.setReadTimeout(request.httpRequest.getReadTimeout());
                connection.setConnectTimeout(request.httpRequest.getConnectTimeout());
                connection.setDoOutput(canWrite);
                connection.setDoInput(true);
                // Caching is only allowed for methods that do not write a body.
                connection.setUseCaches(!canWrite && request.httpRequest.getUseCache());
                for (Map.Entry<String, String> entry : request.httpRequest.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                if (canWrite) {
                    connection.getOutputStream().write(contentStr.getBytes());
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                }
                int responseCode = connection.getResponseCode();
                // Only exactly 200 counts as success. A 200 whose body could not be read is
                // reported as a failure with code 200.
                if (responseCode == 200) {
                    String result = readResponse(connection);
                    if (result != null) {
                        mainHandler.post(new SuccessTask(request, result));
                    } else {
                        mainHandler.post(new FailureTask(request, responseCode, ""));
                    }
                } else {
                    mainHandler.post(new FailureTask(request, responseCode, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(new FailureTask(request, -1, ""));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                connection = null;
            }
        }

    }

    private class StartTask extends CallbackTask {

        StartTask(Request request) {
            super(request);
        }

        @Override
        protected void handle() {
            Callback callback = request.callback;
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    private class SuccessTask extends CallbackTask {
        String result;

        SuccessTask(Request request, String result) {
            super(request);
            this.result = result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void handle() {
            Callback callback = request.callback;
            if (callback != null) {
                // Transformers run in the order they were added, each getting the previous one's
                // output. They run only when there is a callback.
                for (ResultTransformer transformer : transformers) {
                    result = transformer.transform(request, result);
                }
                Class<?> type = Object.class;
                Type callbackType = findCallbackType(callback.getClass());
                if (callbackType != null) {
                    if (callbackType instanceof ParameterizedType) {
                        Type[] genericTypes = ((ParameterizedType) callbackType).getActualTypeArguments();
                        if (genericTypes != null && genericTypes.length > 0 && genericTypes[0] instanceof Class) {
                            type = (Class<?>) genericTypes[0];
                        }
                    }
                    // onSuccess is called only when the Callback type argument is exactly String.
                    // For any other type, no success callback fires at all.
                    if (type == String.class) {
                        callback.onSuccess(result);
                    }
                }
            }
        }
    }

    private class FailureTask extends CallbackTask {
        private int code;
        private String message;

        FailureTask(Request request, int code, String message) {
            super(request);
            this.code = code;
            this.message = message;
        }

        @Override
        protected void handle() {
            // Global listeners are told before the request's own callback.
            for (FailureListener listener : failureListeners) {
                listener.onFailure(request, code, message);
            }
            Callback callback = request.callback;
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    public interface RequestHandle {
    }
}
