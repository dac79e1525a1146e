/*
 * Builds the app's single request dispatcher: the constructor reads every public field of
 * Constant.Action as an action name and registers a factory for each one. Each factory turns an
 * action into a RequestInfo whose URL comes from UrlResolver.resolve and whose config falls back
 * to DEFAULT_CONFIG. It also attaches a logging result interceptor and an error listener that
 * skips disabled RequestConfig requests. request simply delegates to RequestDispatcher, and
 * network availability is checked through NetworkUtil with the DataFocus context.
 */
package com.zenvono.analyze;

import anasdk.uploadApi.eventProto.AnaSdk;

import com.zenvono.analyze.registry.RequestFactory;
import com.zenvono.analyze.registry.RequestRegistry;
import com.zenvono.analyze.request.RequestDispatcher;
import com.zenvono.analyze.request.RequestInfo;
import com.zenvono.lib.network.NetConfig;
import com.zenvono.lib.network.RequestCallback;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.NetworkUtil;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;

public class NetCore2 extends RequestDispatcher {

    /**
     * 请求的默认配置
     */

    private static final NetConfig DEFAULT_CONFIG = new RequestConfig();

    private static final String TAG = "NetCore";

    /**
     * Created eagerly at class initialization, so action registration runs once, when the class
     * first loads.
     */
    private static NetCore2 INSTANCE = new NetCore2();

    @Override
    protected boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(DataFocus.getContext());
    }

    private NetCore2() {
        // 注册请求
        Field[] fields = Constant.Action.class.getFields();
        try {
            for (Field field : fields) {
                // Reading with get(null) only works for static fields; a non-static or non-String
                // field throws, and the catch below then ends the loop, leaving the remaining
                // fields unregistered.
                String action = (String) field.get(null);
                RequestRegistry requestRegistry = new RequestRegistry(action, new RequestFactory() {

                    @Override
                    public boolean matches(String action, AnaSdk.AnasdkRequest request, NetConfig config) {
                        // Always true, so createTask starts a task for every registered action.
                        return true;
                    }

                    @Override
                    public RequestInfo create(String action, AnaSdk.AnasdkRequest request, NetConfig config
                            , RequestCallback<?> callback) {
                        config = config == null ? DEFAULT_CONFIG : config;
                        return new RequestInfo(UrlResolver.resolve(action), request, callback, config);
                    }
                });
                RequestRegistry.register(requestRegistry);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Interceptors run in the order added, so this log sees the raw response text.
        addInterceptor(new LogInterceptor());
        addErrorListener(new ErrorHandler());

    }

    static NetCore2 getInstance() {
        return INSTANCE;
    }

    @Override
    public RequestDispatcher.Cancellable request(String action,
                                                 AnaSdk.AnasdkRequest request,
                                                 NetConfig config,
                                                 RequestCallback<?> callback) {

        return super.request(action, request, config, callback);
    }

    /**
     * Adds an enabled flag (default true) that ErrorHandler reads to decide whether to act on a
     * failure.
     */
    public static class RequestConfig extends NetConfig {
        private boolean enabled = true;

        public RequestConfig() {
            super();
        }

        public RequestConfig(String url) {
            super(url);
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Copies headers, both timeouts, method and cache use from the given config, leaving
         * enabled and any other setting as they were; returns this for chaining.
         */
        public RequestConfig copyFrom(NetConfig config) {
            setHttpHeadMap(config.getHttpHeadMap());
            setConnectTimeout(config.getConnectTimeout());
            setMethod(config.getMethod());
            setReadTimeout(config.getReadTimeout());
            setUseCaches(config.isUseCaches());
            return this;
        }

        public RequestConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }


    private class LogInterceptor implements ResultInterceptor {
        @Override
        public String intercept(RequestInfo info, String result) {
            // Returns the text unchanged, so later interceptors and the callback see the same
            // result.
            LogUtil.e(TAG, "Request url: " + info.url + " Request result: " + result);
            return result;
        }
    }

    private class ErrorHandler implements RequestDispatcher.ErrorListener {

        @Override
        public void onError(RequestInfo requestInfo, int type, String error) {
            NetConfig netConfig = requestInfo.config;
            // Configs of any other NetConfig type are ignored here, and a disabled RequestConfig
            // returns before any branch.
            if (netConfig instanceof RequestConfig) {
                if (!((RequestConfig) netConfig).isEnabled()) {
                    return;
                }
                if (type == CODE_UNKNOWN) {
                    //未知错误
                } else if (type == CODE_NETWORK_ERROR) {
                    //网络错误
                } else if (type == HttpURLConnection.HTTP_OK) {

                } else {

                }
            }
        }
    }

}
