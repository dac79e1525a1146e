package com.zenvono.core.action;

import com.zenvono.core.net.Callback;
import com.zenvono.core.net.RequestOptions;
import com.zenvono.http.HttpRequest;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.http.Request;
import com.zenvono.sdk.request.RequestFactory;
import com.zenvono.sdk.request.RequestType;

/** The route of one action: the RequestType of HttpClient whose factory is a RouteHandler. */
public class ActionRoute extends RequestType {

    public ActionRoute(String action, final RouteHandler handler) {
        super(action, new RequestFactory() {
            @Override
            public boolean accept(String url, ParamsBuilder params, HttpRequest httpRequest) {
                return handler.accept(url, params, options(httpRequest));
            }

            @Override
            public Request create(String url, ParamsBuilder params, HttpRequest httpRequest,
                    com.zenvono.http.Callback<?> callback) {
                return handler.createRequest(url, params, options(httpRequest),
                        callback == null ? null : new Relay(callback));
            }
        });
    }

    public static void register(ActionRoute route) {
        RequestType.register(route);
    }

    /** Settings that are not RequestOptions give way to the route's defaults. */
    private static RequestOptions options(HttpRequest httpRequest) {
        return httpRequest instanceof RequestOptions ? (RequestOptions) httpRequest : null;
    }

    /**
     * Hands the text of the answer to any kind of callback: HttpClient gives onSuccess only to a class
     * that names Callback<String> itself, which the callback families built on it do not.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Relay implements Callback<String>, com.zenvono.http.Callback<String> {
        private final com.zenvono.http.Callback callback;

        Relay(com.zenvono.http.Callback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onSuccess(String result) {
            callback.onSuccess(result);
        }

        @Override
        public void onFailure(int code, String message) {
            callback.onFailure(code, message);
        }
    }
}
