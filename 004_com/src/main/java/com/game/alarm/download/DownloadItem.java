package com.game.alarm.download;

/**
 * A game that can be downloaded, as a list row shows it: its download record, if any, and whether it is installed.
 */
public interface DownloadItem {
    DownloadInfo getDownloadInfo();

    boolean isInstalled();

    boolean hasUpdate();

    String getName();

    String getUrl();

    String getPackageName();

    String getIconUrl();
}
