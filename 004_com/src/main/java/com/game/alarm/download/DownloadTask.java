package com.game.alarm.download;

import android.content.pm.PackageInfo;

/**
 * A file to download to a save path, with the live record and the local file found for it.
 */
public interface DownloadTask {
    String getUrl();

    String getSavePath();

    String getFileName();

    String getKey();

    String getName();

    void setInfo(DownloadInfo info);

    void setLocalInfo(PackageInfo localInfo);

    boolean isLocal();

    boolean isDownloading();
}
