/*
 * Replaces the process's package manager proxy with a dynamic proxy, so that getActivityInfo can
 * answer for activity classes known to the plugin framework. hookPackageManager installs the proxy
 * in ActivityThread's static sPackageManager and in the mPM field of both the application's and
 * the given activity's package manager. Every other call, and any class not found, passes through
 * to the original object.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import net.wequick.small.Bundle;

public class PackageManagerHook {

    /**
     * 修改系统键值对，欺骗系统 （针对该宿主是动态加载插件）
     */
    static void hookPackageManager(Activity activity) {
        Class activityThreadClass = Reflect.classFrom("android.app.ActivityThread");
        Object activityThread = Reflect.invokeStaticMethod(activityThreadClass, "currentActivityThread", new Class[0], new Object[0]);
        // The original is captured before the swap, so the proxy always delegates to the real
        // object and never to itself.
        final Object packageManager = Reflect.getStaticFieldValue(activityThreadClass, "sPackageManager");

        Object hookedPackageManager = Proxy.newProxyInstance(PackageManagerHook.class.getClassLoader(),
                packageManager.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getActivityInfo")) {
                            String className = ((ComponentName) args[0]).getClassName();
                            ActivityInfo info = findActivityInfo(className);
                            Log.i("PMHook", "className:" + className + ",info:" + info);
                            if (info != null) return info;
                        }

                        try {
                            return method.invoke(packageManager, args);
                        } catch (InvocationTargetException e) {
                            // The reflection wrapper is unwrapped so that callers see the original
                            // exception type.
                            throw e.getCause();
                        }
                    }
                });
        Reflect.setStaticFieldValue(activityThreadClass, "sPackageManager", hookedPackageManager);

        Application app = (Application) Reflect.getFieldValue(activityThread, "mInitialApplication");
        // Package manager wrappers created earlier hold their own mPM reference, so replacing the
        // static field alone would miss them.
        Reflect.setFieldValue(app.getPackageManager(), "mPM", hookedPackageManager);

        Reflect.setFieldValue(activity.getPackageManager(), "mPM", hookedPackageManager);
    }

    private static ActivityInfo findActivityInfo(String className) {
        // Reads Bundle's static list b and takes its element at index 1, then the static map e on
        // that element's class, keyed by class name; a list with fewer than two elements throws
        // IndexOutOfBoundsException.
        List<Bundle> bundleList = (List<Bundle>) Reflect.getStaticFieldValue(Bundle.class, "b");
        Map<String, ActivityInfo> mActivities = (Map<String, ActivityInfo>) Reflect.getStaticFieldValue(bundleList.get(1).getClass(), "e");
        return mActivities != null ? mActivities.get(className) : null;
    }
}
