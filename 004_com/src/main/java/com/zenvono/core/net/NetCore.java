package com.zenvono.core.net;

import com.zenvono.http.HttpClient;
import com.zenvono.http.HttpRequest;
import com.zenvono.http.ParamsBuilder;

/**
 * HttpClient under the names of its callers: an action is sent through the ActionRoute registered under it.
 */
public abstract class NetCore extends HttpClient {

    public interface ResponseInterceptor {
        String intercept(Request request, String json);
    }

    public interface ErrorHandler {
        void onError(Request request, int code, String message);
    }

    /** A sent request. */
    public interface Call extends RequestHandle {
    }

    public void addResponseInterceptor(final ResponseInterceptor interceptor) {
        addTransformer(new ResultTransformer() {
            @Override
            public String transform(com.zenvono.http.Request request, String result) {
                return interceptor.intercept((Request) request, result);
            }
        });
    }

    public void addErrorHandler(final ErrorHandler handler) {
        addFailureListener(new FailureListener() {
            @Override
            public void onFailure(com.zenvono.http.Request request, int code, String message) {
                handler.onError((Request) request, code, message);
            }
        });
    }

    public Call request(String action, Params params, RequestOptions options, Callback<?> callback) {
        execute(action, Request.sendable(params), options, callback);
        return new Call() {
        };
    }

    public RequestHandle request(String action, ParamsBuilder params, HttpRequest options,
            com.zenvono.http.Callback<?> callback) {
        return execute(action, params, options, callback);
    }
}
