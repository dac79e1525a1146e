/*
 * Holds the process-wide SDK state in a lazily created singleton. init checks its arguments in a
 * fixed order: context, resource id, app key, permissions, then key generation. The first failure
 * is logged and passed to the callback. Only after every check passes does init set the static
 * initialized flag and register activity lifecycle callbacks. reportAppEvents decides whether to
 * emit activate and start events. Foreground calls decide with a random draw and send through
 * EventReporter. Other calls compare stored timestamps with stored intervals and send through
 * EventDispatcher. The getters simply expose what init stored.
 */
package com.action.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.action.sdk.report.EventDispatcher;
import com.action.sdk.report.EventReporter;
import com.action.sdk.util.ActivityStore;
import com.action.sdk.util.KeyFactory;
import com.action.sdk.util.Logger;
import com.action.sdk.util.PermissionChecker;
import com.action.sdk.util.StringUtils;

import java.util.Random;

import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * 负责SDK的初始化，以及APP激活与启动事件的上报逻辑
 */
public class ActionManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly constructed instance.
     */
    private static volatile ActionManager instance;
    /**
     * Static and never reset here, so once init succeeds, every later init call only logs a
     * warning and returns.
     */
    private static volatile boolean initialized = false;

    private volatile Context appContext;
    private volatile String userActionSetId;
    private volatile String appKey;
    private volatile SecretKey secretKey;

    public static ActionManager getInstance() {
        if (instance == null) {
            synchronized (ActionManager.class) {
                if (instance == null) {
                    instance = new ActionManager();
                }
            }
        }
        return instance;
    }

    private void notifySuccess(ActionSdk.InitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailure(ActionSdk.InitCallback callback, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }

    private void registerLifecycleCallbacks() {
        // Activity lifecycle callbacks exist only from API 14. On older versions nothing is
        // registered and nothing is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (appContext.getApplicationContext() instanceof Application) {
                ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
            } else {
                Logger.error("init\u65b9\u6cd5\u4f20\u5165\u7684Context\u5bf9\u8c61\u4e0d\u662fApplication\u7684\u5b9e\u4f8b\uff0c\u65e0\u6cd5\u76d1\u6d4bApp\u7684\u6fc0\u6d3b\u548c\u542f\u52a8\u72b6\u6001");
            }
        }
    }

    // 1%的概率返回true
    private static boolean shouldSample() {
        // nextInt(100) yields 0 to 99 and exactly one of those values matches, giving a 1-in-100
        // chance. A new Random is created on each call.
        return new Random().nextInt(100) == 1;
    }

    /**
     * synchronized serializes concurrent init calls, so a second caller waits and then sees
     * initialized as true.
     */
    public synchronized void init(Context context, String userActionSetId, String appKey, ActionSdk.InitCallback callback) {
        if (initialized) {
            Logger.warn("GDTAction\u5df2\u7ecf\u521d\u59cb\u5316\u8fc7\uff0c\u4e0d\u9700\u8981\u518d\u6b21\u521d\u59cb\u5316");
            return;
        }

        // 提供的Context对象不能为空
        if (context == null) {
            String msg = "GDTAction\u521d\u59cb\u5316\u5931\u8d25\uff0cinit\u65b9\u6cd5\u7684context\u53c2\u6570\u4e0d\u80fd\u4e3anull";
            Logger.error(msg);
            notifyFailure(callback, msg);
            return;
        }
        // Stored before the remaining checks, so a later failure still leaves appContext set.
        // getContext then returns it even though isInitialized is false.
        appContext = context.getApplicationContext();

        // 提供的userActionSetId不能为空
        if (StringUtils.isEmpty(userActionSetId)) {
            String msg = "GDTAction\u521d\u59cb\u5316\u5931\u8d25\uff0cinit\u65b9\u6cd5\u7684userActionSetId\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            Logger.error(msg);
            notifyFailure(callback, msg);
            return;
        }
        this.userActionSetId = userActionSetId;

        // 提供的appkey不能为空，否则无法生成通信密钥
        if (StringUtils.isEmpty(appKey)) {
            String msg = "GDTAction\u521d\u59cb\u5316\u5931\u8d25\uff0cinit\u65b9\u6cd5\u7684appKey\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            Logger.error(msg);
            notifyFailure(callback, msg);
            return;
        }
        this.appKey = appKey;

        // 检查权限
        if (!PermissionChecker.hasPermissions(appContext)) {
            String msg = "GDTAction\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u6309\u7167\u65e5\u5fd7\u63d0\u793a\u68c0\u67e5\u6743\u9650\u58f0\u660e\u548c\u7533\u8bf7\u72b6\u6001";
            Logger.error(msg);
            notifyFailure(callback, msg);
            return;
        }

        try {
            // 生成通信密钥
            secretKey = KeyFactory.generateKey(this.appKey);
        } catch (Exception e) {
            String msg = "GDTAction\u521d\u59cb\u5316\u5931\u8d25\uff0c\u901a\u4fe1\u5bc6\u94a5\u751f\u6210\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5e7f\u70b9\u901a\u8fd0\u8425\uff1a" + e.getMessage();
            Logger.error(msg);
            notifyFailure(callback, msg);
            return;
        }

        // The flag is set before onSuccess runs, so the callback already sees isInitialized()
        // return true. Lifecycle registration happens after the callback returns.
        initialized = true;
        Logger.info("GDTAction\u521d\u59cb\u5316\u6210\u529f");
        notifySuccess(callback);
        // 注册监测App激活与启动状态的生命周期回调
        registerLifecycleCallbacks();
    }

    /**
     * 按需上报APP激活与启动事件
     *
     * @param isFromFront 为true时按随机抽样决定是否上报，并通过EventReporter上报；否则按时间间隔决定，并通过EventDispatcher上报
     * @param data 要随APP相关事件上报的事件数据
     */
    public void reportAppEvents(boolean isFromFront, final JSONObject data) {
        // Every interval below is a plain difference from currentTimeMillis. Stored times and
        // sample intervals must therefore be in milliseconds for the comparisons to hold.
        long currentTime = System.currentTimeMillis();
        // 与上一次启动时间的间隔
        long startInterval = currentTime - ActivityStore.getLastStartTime(appContext);
        // 与上一次激活时间的间隔
        long activateInterval = currentTime - ActivityStore.getLastActivateTime(appContext);
        // 应用激活的采样间隔
        long activateSampleInterval = ActivityStore.getActivateInterval(appContext);
        // 应用启动的采样间隔
        long startSampleInterval = ActivityStore.getStartInterval(appContext);

        // Activation needs both elapsed times to reach the activate interval. Example: with an
        // interval of 3600000, a last start 4000000 ms ago and a last activate 5000000 ms ago,
        // needActivate is true. needStart uses a strict > for the start gap but >= for the
        // activate gap.
        boolean needActivate = startInterval >= activateSampleInterval && activateInterval >= activateSampleInterval;
        boolean needStart = startInterval > startSampleInterval && activateInterval >= startSampleInterval;
        if (isFromFront) {
            // A foreground call ignores the time checks, and one draw sets both flags: they are
            // either both true or both false.
            needStart = needActivate = shouldSample();
        }

        // audience_type 1 suppresses only ACTIVATE_APP, never START_APP. A missing key or null
        // data counts as 0.
        boolean hasActivateUrl = data != null && data.optInt("audience_type", 0) == 1;

        if (needActivate && !hasActivateUrl) {
            ActionEvent event = new ActionEvent("ACTIVATE_APP", data);
            if (isFromFront) {
                EventReporter.report(event);
            } else {
                EventDispatcher.dispatch(event);
            }
        }
        if (needStart) {
            ActionEvent event = new ActionEvent("START_APP", data);
            if (isFromFront) {
                EventReporter.report(event);
            } else {
                EventDispatcher.dispatch(event);
            }
            // Only the start time is saved here. Because needActivate also requires the start gap,
            // this save delays the next activation as well.
            ActivityStore.saveStartTime(appContext, currentTime);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return appContext;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public String getAppKey() {
        return appKey;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    /**
     * 以前台方式上报APP事件，不附带事件数据
     */
    public void reportForegroundEvent() {
        // Passing null data means hasActivateUrl is false, so a sampled foreground call may send
        // both events.
        reportAppEvents(true, null);
    }

    /**
     * 记录当前时间为激活时间
     */
    public void recordActivityTime() {
        // Saves wall-clock milliseconds that reportAppEvents later reads as the last activate
        // time. It needs appContext to have been set by init.
        ActivityStore.saveActivateTime(appContext, System.currentTimeMillis());
    }
}
