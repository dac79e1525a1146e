package com.game.alarm.download;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One downloadable game and its download record: the file, its progress and state (0 new, 1 waiting, 2 loading,
 * 3 paused, 4 done, 5 failed, 8 removed), and whether the app it holds is installed. A list row carries the live
 * record of its file in info.
 */
public class DownloadInfo implements DownloadTask, DownloadItem {
    public static final int STATE_NEW = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_REMOVED = 8;

    private String id;
    private String cover;
    private String name;
    private String version;
    private String downUrl;
    private String packageName;
    private String fileSize;
    private String savePath;
    private int state;
    private long downloadLength;
    private long totalLength;
    private boolean installed;
    private boolean update;
    private DownloadInfo info;
    private PackageInfo localInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getIconUrl() {
        return cover;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public String getUrl() {
        return downUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String getKey() {
        return downUrl;
    }

    @Override
    public String getFileName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName + ".apk";
        }
        return downUrl == null ? null : Uri.parse(downUrl).getLastPathSegment();
    }

    /** Where the file is kept: the record's own path, else the download folder of the manager. */
    @Override
    public String getSavePath() {
        if (savePath == null && getFileName() != null) {
            return DownloadManager.defaultSavePath(getFileName());
        }
        return savePath;
    }

    void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public boolean isFinished() {
        return state == STATE_DONE;
    }

    /** Whether the download replaces an installed version (until the new one is installed). */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * A record of an update is installed once the new version is; otherwise the app counts as installed when the
     * device has its package.
     */
    @Override
    public boolean isInstalled() {
        if (update) {
            return installed;
        }
        return installed || DownloadManager.installedVersion(packageName) != null;
    }

    /** Installed, in another version than this one. */
    @Override
    public boolean hasUpdate() {
        String installedVersion = DownloadManager.installedVersion(packageName);
        return installedVersion != null && version != null && !version.equals(installedVersion);
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return info;
    }

    @Override
    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void setLocalInfo(PackageInfo localInfo) {
        this.localInfo = localInfo;
    }

    @Override
    public boolean isLocal() {
        return localInfo != null;
    }

    @Override
    public boolean isDownloading() {
        return info != null && (info.state == STATE_WAITING || info.state == STATE_LOADING);
    }

    JSONObject toJson() throws Exception {
        return new JSONObject().put("id", id).put("cover", cover).put("name", name).put("url", downUrl)
                .put("package", packageName).put("path", savePath).put("state", state)
                .put("length", downloadLength).put("total", totalLength).put("installed", installed)
                .put("update", update);
    }

    static DownloadInfo fromJson(JSONObject json) {
        DownloadInfo info = new DownloadInfo();
        info.id = json.optString("id");
        info.cover = json.optString("cover");
        info.name = json.optString("name");
        info.downUrl = json.optString("url");
        info.packageName = json.optString("package");
        info.savePath = json.optString("path");
        info.state = json.optInt("state");
        info.downloadLength = json.optLong("length");
        info.totalLength = json.optLong("total");
        info.installed = json.optBoolean("installed");
        info.update = json.optBoolean("update");
        return info;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", name=" + name + ", url=" + downUrl + ", package=" + packageName
                + ", state=" + state + ", " + downloadLength + "/" + totalLength + ", installed=" + installed + "}";
    }
}
