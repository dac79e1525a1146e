package com.zenvono.pay.helper;

import android.content.Context;

import com.zenvono.pay.utils.AppInstallChecker;

public class PackageUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInstallChecker.isInstalled(context, packageName);
    }
}
