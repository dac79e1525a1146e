package com.zenvono.analyze;

import anasdk.uploadApi.eventProto.AnaSdk;

import android.content.Context;

import com.zenvono.analyze.registry.ApiHandler;
import com.zenvono.analyze.registry.CacheEntry;
import com.zenvono.analyze.http.RequestInfo;
import com.zenvono.analyze.http.RequestSender;
import com.zenvono.lib.network.NetConfig;
import com.zenvono.lib.network.RequestCallback;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.NetworkUtil;

import java.lang.reflect.Field;

public class ReportNetCore extends RequestSender {
    private static ReportNetCore instance = new ReportNetCore();
    private static final NetConfig defaultConfig = new EnabledNetConfig();

    @Override
    protected boolean isConnected() {
        Context appContext = DataFocus.getContext();
        return NetworkUtil.isNetworkAvailable(appContext);
    }

    private ReportNetCore() {
        // register api service handlers.
        Field[] fields = Constant.Action.class.getFields();
        try {
            for (Field field : fields) {
                String endpoint = (String) field.get(null);

                CacheEntry.register(new CacheEntry(endpoint, new ApiHandler() {
                    @Override
                    public boolean accepts(String action, AnaSdk.AnasdkRequest request, NetConfig config) {
                        return true;
                    }

                    @Override
                    public RequestInfo createInfo(String url, AnaSdk.AnasdkRequest request, NetConfig config,
                                                  RequestCallback<?> callback) {
                        return new RequestInfo(ServerApi2.buildUrl(url), request, callback,
                                config == null ? defaultConfig : config);
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // register callbacks.
        addInterceptor(new RequestLogger());
        addFailureListener(new ResponseHandler());
    }

    static ReportNetCore getInstance() {
        return instance;
    }

    private class ResponseHandler implements FailureListener {
        @Override
        public void onFailure2(RequestInfo requestInfo, int state, String reason) {
            final NetConfig config = requestInfo.config;
            if (config instanceof EnabledNetConfig && ((EnabledNetConfig) config).getEnabled()) {// check if enabled.
                if (state != -1 && state != 0) {
                    if (state == 200) {
                    }
                }
            }
        }

    }

    private class RequestLogger implements ResponseTransformer {
        @Override
        public String transform(RequestInfo request, String source) {
            LogUtil.e("NetCore", "Request url: " + request.url + " Request result: " + source);
            return source;
        }
    }

    @Override
    public Handle enqueue(String url, AnaSdk.AnasdkRequest request, NetConfig config, RequestCallback<?> callback) {
        return super.enqueue(url, request, config, callback);
    }

    public static class EnabledNetConfig extends NetConfig {
        private boolean enabled = true;

        public boolean getEnabled() {
            return enabled;
        }
    }

}
