package com.game.alarm.download;

import android.app.Activity;
import android.content.Context;

/**
 * The one download manager of the app, and what the screens ask of it.
 */
public class DownloadService {
    private static DownloadService instance;
    private final DownloadManager manager;

    private DownloadService(Context context) {
        manager = new DownloadManager(context);
    }

    public static synchronized DownloadService getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadService(context);
        }
        return instance;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getInstance(context).manager;
    }

    public void addDownload(String url, String packageName, String iconUrl, String name, boolean isUpdate) {
        manager.start(url, packageName, iconUrl, name, isUpdate);
    }

    public void pauseDownload(String url) {
        manager.pause(url);
    }

    public void install(DownloadInfo info, Activity activity) {
        manager.openFile(info, activity);
    }
}
