package com.belvenor.jqgamesdk.utils;

import android.content.Context;

/**
 * Finds the app's resources by name. The context is set by JqGameApplication, before any
 * Activity looks up its layout.
 */
public class ResourceUtils {

    private static Context context;

    public static void init(Context context) {
        ResourceUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 0 when no resource of that name and type exists.
     */
    public static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String getString(int id, Object... args) {
        return context.getString(id, args);
    }
}
