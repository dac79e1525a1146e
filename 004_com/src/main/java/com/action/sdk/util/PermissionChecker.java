package com.action.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * The reports need the network: the app must declare INTERNET and ACCESS_NETWORK_STATE.
 */
public class PermissionChecker {
    private static final String[] REQUIRED = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    public static boolean hasPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            List<String> declared = info.requestedPermissions == null ? Arrays.<String>asList()
                    : Arrays.asList(info.requestedPermissions);
            for (String permission : REQUIRED) {
                if (!declared.contains(permission)) {
                    Logger.error("missing permission in the manifest: " + permission);
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
