package com.game.alarm.download;

import android.app.Activity;
import android.content.Intent;

public class PackageOpener {

    /** Starts the installed app's launcher activity; does nothing when the package has none. */
    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            DownloadLog.log("no launcher for " + packageName);
        }
    }
}
