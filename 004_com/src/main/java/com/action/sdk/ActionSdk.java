/*
 * Static entry points of the SDK. init forwards to the ActionManager singleton. trackEvent first
 * checks initialization and validates its arguments. It then normalizes the action name. An empty
 * normalized name triggers interval-based app-event reporting, while any other name is encoded and
 * dispatched as an ordinary event.
 */
package com.action.sdk;

import android.content.Context;

import com.action.sdk.report.EventDispatcher;
import com.action.sdk.util.Encoder;
import com.action.sdk.util.Logger;
import com.action.sdk.util.Validator;

import org.json.JSONObject;

/**
 * 广点通用户行为数据上报SDK的入口类
 */
public class ActionSdk {

    /**
     * 广点通行为SDK的初始化方法，该方法需要在调用SDK上报事件的其他方法之前被调用
     *
     * @param context 上下文对象，建议传入Application对象
     * @param userActionSetId 用户行为资源标识
     * @param appKey 通信密钥
     */
    public static void init(Context context, String userActionSetId, String appKey) {
        // A null callback is allowed, because ActionManager's notify helpers skip it.
        ActionSdk.init(context, userActionSetId, appKey, null);
    }

    /**
     * 广点通行为SDK的初始化方法，该方法需要在调用SDK上报事件的其他方法之前被调用，并在init方法调用成功后，回调InitCallback中的onSuccess方法
     * ；在失败后，回调InitCallback的onFailure方法
     *
     * @param context 上下文对象，建议传入Application对象
     * @param userActionSetId 用户行为资源标识
     * @param appKey 通信密钥
     * @param callback 广点通行为SDK初始化回调接口
     */
    public static void init(Context context, String userActionSetId, String appKey, final InitCallback callback) {
        ActionManager.getInstance().init(context, userActionSetId, appKey, callback);
    }

    /**
     * 调用本方法，能指定行为名称上报用户行为数据
     *
     * <pre>
     *     ActionSdk.trackEvent("EVENT_COMPLETE", data);
     * </pre>
     *
     * @param actionName 事件名称
     * @param data 事件数据
     */
    public static void trackEvent(final String actionName, final JSONObject data) {
        // Events tracked before a successful init are logged and dropped, not queued.
        if (!ActionManager.getInstance().isInitialized()) {
            Logger.error("GDTAction\u672a\u8fdb\u884c\u521d\u59cb\u5316\uff0c\u8bf7\u5148\u8c03\u7528GDTAction\u7684init\u65b9\u6cd5\u6210\u529f\u521d\u59cb\u5316SDK\u540e\uff0c\u518d\u8c03\u7528\u5176\u4ed6\u6570\u636e\u4e0a\u62a5\u65b9\u6cd5\uff01");
            return;
        }
        // An invalid name or payload is dropped with no log or error from this method.
        if (!Validator.isValid(actionName) || !Validator.isValid(data)) {
            return;
        }
        // action标准化
        String action = Validator.normalize(actionName);
        // 如果提供的actionName标准化之后是为空，则进行APP事件上报
        if (Validator.isEmpty(action)) {
            ActionManager.getInstance().reportAppEvents(false, data);
        } else {
            // The event name is the encoded form of the normalized action, and its timestamp is
            // the current time in seconds.
            EventDispatcher.dispatch(new ActionEvent(Encoder.encode(action), data));
        }
    }

    /**
     * 广点通用户行为数据上报SDK的初始化回调接口
     */
    public interface InitCallback {

        /**
         * 广点通行为SDK的初始化成功回调
         */
        void onSuccess();

        /**
         * 广点通行为SDK的初始化失败回调
         *
         * @param errorMsg 错误信息
         */
        void onFailure(String errorMsg);
    }

}
