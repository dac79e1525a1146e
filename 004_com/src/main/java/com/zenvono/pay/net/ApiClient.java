/*
 * Network client for the pay module that turns each action constant into a signed HTTP request.
 * The private constructor reads every public field of Constant.Action and registers an ActionRoute
 * whose handler builds a Request from ServerApi.getURL, default parameters and default options.
 * signInterceptor first adds common parameters (app id, timestamp, device ids, versions, token),
 * then URL-encodes every entry in sorted key order and appends an MD5 signature. Responses pass
 * through ResponseLogger, and failures reach ErrorToastHandler, which shows a toast only when the
 * request options allow it. The single instance is created eagerly when the class is loaded.
 */
package com.zenvono.pay.net;

import android.text.TextUtils;

import com.zenvono.core.action.ActionRoute;
import com.zenvono.core.action.RouteHandler;
import com.zenvono.device.Logger;
import com.zenvono.device.Md5Util;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.core.net.Callback;
import com.zenvono.core.net.NetCore;
import com.zenvono.core.net.Params;
import com.zenvono.core.net.ParamsInterceptor;
import com.zenvono.core.net.Request;
import com.zenvono.core.net.RequestOptions;
import com.zenvono.core.net.UrlCodec;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.Constant;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.wequick.small.Small;

public class ApiClient extends NetCore {


    public static final ParamsInterceptor signInterceptor = new ParamsInterceptor() {
        @Override
        public void onPrepare(Params params) {
            // 全局公共参数
            params.put("_appid", HttpUtil.appId);
            params.put("_type", "json");
            params.put("_timestamp", System.currentTimeMillis() + "");
            params.put("_rid", HttpUtil.retailer);
            params.put("_sign_type", "md5");
            // getStableDeviceId is used here instead of reading the deviceId field, so the UUID
            // fallback applies even if PhoneUtil.init has not run.
            params.put("_device_id", PhoneUtil.getStableDeviceId(ZenvoNoPaySDK.getApplication()));
            params.put("_imei", PhoneUtil.imei);
            params.put("_os", "0");
            params.put("_app_version", PhoneUtil.appVersion);
            params.put("_version", getPayBundleVersion());

            String token = null;
            UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
            if (user != null) {
                token = ZenvoNoPaySDK.getInstance().getUserInfo().getToken();
            }
            // A _token already put by the caller takes precedence; the user's token is added only
            // when none is present and it is non-empty.
            if (!params.containsKey("_token") && !TextUtils.isEmpty(token)) {
                params.put("_token", token);
            }
        }

        @Override
        public void onSign(Params params) {
            // 全局签名
            List<String> sortedKeys = new ArrayList<>(params.keySet());
            // Keys are sorted with String's natural ordering, so "_appid" comes before
            // "_device_id" and uppercase sorts before lowercase; the signed string depends on this
            // order.
            Collections.sort(sortedKeys);
            Map<String, Object> encodeMap = new LinkedHashMap<>();
            try {
                for (String key : sortedKeys) {
                    Object value = params.get(key);
                    // A null value is signed and sent as an empty string rather than being
                    // dropped.
                    if (value == null) {
                        value = "";
                    }
                    String nKey = UrlCodec.encode(key, "utf-8");
                    String data = UrlCodec.encode(String.valueOf(value), "utf-8");
                    encodeMap.put(nKey, data);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The original entries are replaced by their UTF-8 URL-encoded forms, so the values
            // sent are the same encoded strings that were signed.
            params.clear();
            params.putAll(encodeMap);
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            // The app key is appended as a final key=... pair after the trailing "&", and _sign is
            // put only after hashing, so the signature never covers itself.
            builder.append("key").append("=").append(HttpUtil.appkey);
            params.put("_sign", Md5Util.md5(builder.toString()).toLowerCase());
        }
    };


    /**
     * Second name for the same interceptor object, not a separate instance.
     */
    public static final ParamsInterceptor signer = signInterceptor;

    private static final RequestOptions defaultOptions = new ToastRequestParams();

    private static int getPayBundleVersion() {
        Integer v = Small.getBundleVersions().get("com.zenvono.pay");
        // When no bundle version is registered for "com.zenvono.pay", the fixed value 423 is sent
        // as _version.
        return v == null ? 423 : v;
    }

    @Override
    protected boolean isNetworkAvailable() {
        return CommonUtil.isNetworkAvailable(ZenvoNoPaySDK.getApplication());
    }


    private static ApiClient instance = new ApiClient();


    private ApiClient() {
        // getFields returns only public fields, each read statically and cast to String; a field
        // of any other type makes the cast throw and ends registration of the remaining actions.
        Field[] fields = Constant.Action.class.getFields();
        try {
            for (Field field : fields) {
                final String action = (String) field.get(null);
                ActionRoute.register(new ActionRoute(action, new RouteHandler() {
                    @Override
                    public boolean accept(String action, Params params, RequestOptions options) {
                        // Every registered route accepts every call, so routing depends only on
                        // the action string.
                        return true;
                    }

                    @Override
                    public Request createRequest(String action, Params params, RequestOptions options, Callback<?> callback) {
                        String url = ServerApi.getURL(action);
                        if (params == null) {
                            // A null params falls back to a new Params that carries signInterceptor, so
                            // calls without parameters are signed too, each with its own timestamp and token.
                            params = Params
                                    .with(signInterceptor)
                                    .build();
                        }
                        if (options == null) {
                            // The shared default is a ToastRequestParams with showToast true, so
                            // requests without options show error toasts.
                            options = defaultOptions;
                        }
                        return new Request(url, params, callback, options);
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Interceptors are added after all routes are registered, in the constructor, so they
        // apply from the moment the instance exists.
        addResponseInterceptor(new ResponseLogger());
        addErrorHandler(new ErrorToastHandler());
    }

    public static ApiClient getInstance() {
        return instance;
    }

    @Override
    public Call request(String action, Params params, RequestOptions options, Callback<?> callback) {
        return super.request(action, params, options, callback);
    }

    private class ResponseLogger implements ResponseInterceptor {
        @Override
        public String intercept(Request request, String json) {
            Logger.debug("NetCore", "Request url: " + request.url + " Request result: " + json);
            return json;
        }
    }

    private class ErrorToastHandler implements ErrorHandler {
        @Override
        public void onError(Request request, int code, String message) {
            RequestOptions options = request.options;
            // Options of any other RequestOptions type, or with showToast false, suppress the
            // toast entirely.
            if (!(options instanceof ToastRequestParams)
                    || !((ToastRequestParams) options).getShowToast()) {
                return;
            }
            // Codes -1, 0 and 200 each map to their own message key; any other code is shown as a
            // prefix, for example "500:" before the server_exception text.
            if (code == -1) {
                ToastUtil.show(ZenvoNoPaySDK.getApplication(), ZenvoNoPaySDK.getString("net_link_error"));
            } else if (code == 0) {
                ToastUtil.show(ZenvoNoPaySDK.getApplication(), ZenvoNoPaySDK.getString("net_exception"));
            } else if (code == 200) {
                ToastUtil.show(ZenvoNoPaySDK.getApplication(), ZenvoNoPaySDK.getString("get_data_failure"));
            } else {
                ToastUtil.show(ZenvoNoPaySDK.getApplication(), code + ":" + ZenvoNoPaySDK.getString("server_exception"));
            }
        }
    }

    public static class ToastRequestParams extends RequestOptions {
        private boolean showToast = true;

        public boolean getShowToast() {
            return showToast;
        }

        public ToastRequestParams setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }
    }

    /**
     * Exposes the same showToast flag under a setter named for error toasts, returning this typed
     * as ErrorToastConfig for chaining.
     */
    public static class ErrorToastConfig extends ToastRequestParams {
        public ErrorToastConfig setShowErrorToast(boolean showErrorToast) {
            setShowToast(showErrorToast);
            return this;
        }
    }
}
