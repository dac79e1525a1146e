// Stand-in for the Small plugin framework's host side: no plugin bundles are loaded, so every
// resource and class is the host app's own.
package net.wequick.small;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class Small {
    private static final Map<String, Bundle> bundles = new HashMap<String, Bundle>();
    private static final Map<String, Integer> bundleVersions = new HashMap<String, Integer>();
    private static Application context;

    private Small() {
    }

    /** The host application's lifecycle callbacks of one activity, as the host forwards them. */
    public interface ActivityLifecycle {
        void activityOnStart();

        void activityOnResume();

        void activityOnPause();

        void activityOnStop();

        void activityOnDestroy();
    }

    /** Set up with the host application, before any bundle is used. */
    public static void preSetUp(Application application) {
        context = application;
    }

    public static Application getContext() {
        return context;
    }

    /** The loaded plugin bundle of that package, or null when it is not a plugin. */
    public static Bundle getBundle(String packageName) {
        return bundles.get(packageName);
    }

    /** The versions of the loaded bundles by package: none are loaded. */
    public static Map<String, Integer> getBundleVersions() {
        return bundleVersions;
    }

    /** Forwards the lifecycle of that activity to the callbacks. */
    public static void registerSetUpActivityLifecycleCallbacks(final Activity activity,
            final ActivityLifecycle callbacks) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, android.os.Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activity) callbacks.activityOnStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) callbacks.activityOnResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) callbacks.activityOnPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) callbacks.activityOnStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    callbacks.activityOnDestroy();
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
