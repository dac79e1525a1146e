package com.game.alarm.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import com.game.alarm.download.listener.DownloadListener;
import com.game.alarm.download.pool.DownloadPriority;
import com.game.alarm.download.pool.DownloadThreadPool;
import com.zenvono.pay.utils.CommonUtil;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files over HTTP into the download folder, resuming a paused or failed file where it stopped, keeps the
 * records between runs and reports each change of state to the listeners on the main thread.
 */
public class DownloadManager {
    private static final String PREFS = "game_downloads";
    private static Context appContext;
    private static File downloadDir;

    private final List<DownloadInfo> infos = new ArrayList<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final DownloadUiHandler uiHandler = new DownloadUiHandler();
    private final DownloadThreadPool executor = new DownloadExecutorHolder().getExecutor();

    DownloadManager(Context context) {
        appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        downloadDir = dir != null ? dir : new File(appContext.getFilesDir(), "download");
        downloadDir.mkdirs();
        try {
            JSONArray array = new JSONArray(prefs().getString("infos", "[]"));
            for (int i = 0; i < array.length(); i++) {
                DownloadInfo info = DownloadInfo.fromJson(array.getJSONObject(i));
                // a download cut off by the end of the process goes on from where it stopped when asked again
                if (info.getState() == DownloadInfo.STATE_WAITING || info.getState() == DownloadInfo.STATE_LOADING) {
                    info.setState(DownloadInfo.STATE_PAUSED);
                }
                infos.add(info);
            }
        } catch (Exception e) {
            DownloadLog.log("records unreadable: " + e);
        }
    }

    static String defaultSavePath(String fileName) {
        return downloadDir == null ? null : new File(downloadDir, fileName).getPath();
    }

    /** The version name of the installed package, or null when it is not installed. */
    static String installedVersion(String packageName) {
        if (appContext == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            String version = appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package of a complete apk at savePath, or null when there is none. */
    public static PackageInfo findLocalInfo(Context context, String savePath) {
        if (savePath == null || !new File(savePath).isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(savePath, 0);
    }

    /** A finished record for a file already on disk. */
    public static DownloadInfo createLocalInfo(Context context, String savePath, String fileName) {
        DownloadInfo info = new DownloadInfo();
        PackageInfo pkg = findLocalInfo(context, savePath);
        info.setId(savePath);
        info.setName(fileName);
        info.setPackageName(pkg == null ? null : pkg.packageName);
        info.setSavePath(savePath);
        long length = new File(savePath).length();
        info.setDownloadLength(length);
        info.setTotalLength(length);
        info.setState(DownloadInfo.STATE_DONE);
        return info;
    }

    /** Redraws the rows of a package once it is installed. */
    public static void notifyInstalled(Context context, String packageName) {
        DownloadManager manager = DownloadService.getDownloadManager(context);
        DownloadInfo info = manager.findInfoByPackage(packageName);
        if (info != null) {
            manager.post(info, null, null);
        }
    }

    public void addListener(DownloadListener listener) {
        uiHandler.getListeners().add(listener);
    }

    public void removeListener(DownloadListener listener) {
        uiHandler.getListeners().remove(listener);
    }

    public synchronized DownloadInfo findInfo(String url) {
        for (DownloadInfo info : infos) {
            if (info.getUrl().equals(url)) {
                return info;
            }
        }
        return null;
    }

    public synchronized DownloadInfo findInfoByPackage(String packageName) {
        for (DownloadInfo info : infos) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    public synchronized void removeInfo(String id) {
        for (DownloadInfo info : new ArrayList<>(infos)) {
            if (info.getId().equals(id)) {
                infos.remove(info);
            }
        }
        persist();
    }

    /** Queues the file, or resumes it when it was paused or failed; a file being fetched or done is left as it is. */
    synchronized DownloadInfo start(String url, String packageName, String iconUrl, String name, boolean isUpdate) {
        DownloadInfo info = findInfo(url);
        if (info == null) {
            info = new DownloadInfo();
            info.setId(url);
            info.setDownUrl(url);
            info.setPackageName(packageName);
            info.setCover(iconUrl);
            info.setName(name);
            info.setSavePath(info.getSavePath());
            infos.add(info);
        } else if (info.getState() == DownloadInfo.STATE_WAITING || info.getState() == DownloadInfo.STATE_LOADING
                || (info.isFinished() && new File(info.getSavePath()).length() == info.getTotalLength())) {
            Job running = jobs.get(url);
            if (running != null) {
                running.paused = false;
            }
            return info;
        }
        info.setUpdate(isUpdate);
        info.setState(DownloadInfo.STATE_WAITING);
        save(info);
        Job job = new Job(info, DownloadPriority.UI_NORMAL);
        jobs.put(url, job);
        executor.execute(job);
        return info;
    }

    synchronized void pause(String url) {
        Job job = jobs.get(url);
        if (job != null) {
            job.paused = true;
        }
    }

    /** Stops the download, deletes its file and forgets it. */
    public synchronized void deleteTask(String url) {
        pause(url);
        DownloadInfo info = findInfo(url);
        if (info != null) {
            infos.remove(info);
            info.setState(DownloadInfo.STATE_REMOVED);
            deleteFile(info.getSavePath());
            persist();
        }
    }

    public void deleteFile(String path) {
        if (path != null && new File(path).delete()) {
            DownloadLog.log("deleted " + path);
        }
    }

    /** Hands the downloaded apk to the package installer. */
    public void openFile(DownloadInfo info, Activity activity) {
        File file = new File(info.getSavePath());
        if (!file.isFile()) {
            DownloadLog.log("nothing to open at " + file);
            return;
        }
        CommonUtil.installApk(activity, file);
    }

    public synchronized void save(DownloadInfo info) {
        if (!infos.contains(info)) {
            infos.add(info);
        }
        persist();
    }

    /** Stores a record a job ran for, unless it was deleted meanwhile. */
    private synchronized boolean saveIfKept(DownloadInfo info) {
        if (!infos.contains(info)) {
            return false;
        }
        persist();
        return true;
    }

    private void persist() {
        JSONArray array = new JSONArray();
        try {
            for (DownloadInfo info : infos) {
                array.put(info.toJson());
            }
        } catch (Exception e) {
            DownloadLog.log("records unsaved: " + e);
        }
        prefs().edit().putString("infos", array.toString()).apply();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void post(DownloadInfo info, String tag, Exception error) {
        DownloadUiHandler.DownloadMessage message = new DownloadUiHandler.DownloadMessage();
        message.info = info;
        message.tag = tag;
        message.error = error;
        Message.obtain(uiHandler, 0, message).sendToTarget();
    }

    private class Job implements Runnable, Comparable<Job> {
        final DownloadInfo info;
        final DownloadPriority priority;
        volatile boolean paused;

        Job(DownloadInfo info, DownloadPriority priority) {
            this.info = info;
            this.priority = priority;
        }

        @Override
        public int compareTo(Job other) {
            return priority.compareTo(other.priority);
        }

        @Override
        public void run() {
            File file = new File(info.getSavePath());
            HttpURLConnection connection = null;
            try {
                long done = file.isFile() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new java.io.IOException("HTTP " + code);
                }
                long length = connection.getContentLengthLong();
                info.setTotalLength(length < 0 ? -1 : done + length);
                info.setDownloadLength(done);
                synchronized (DownloadManager.this) {
                    if (info.getState() != DownloadInfo.STATE_REMOVED) {
                        info.setState(DownloadInfo.STATE_LOADING);
                    }
                }
                post(info, null, null);
                byte[] buffer = new byte[8192];
                long lastPost = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, done > 0)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        synchronized (DownloadManager.this) {
                            if (paused) {
                                if (info.getState() != DownloadInfo.STATE_REMOVED) {
                                    info.setState(DownloadInfo.STATE_PAUSED);
                                }
                                break;
                            }
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        info.setDownloadLength(done);
                        if (System.currentTimeMillis() - lastPost > 200) {
                            lastPost = System.currentTimeMillis();
                            post(info, null, null);
                        }
                    }
                }
                if (!paused) {
                    info.setTotalLength(done);
                    info.setState(DownloadInfo.STATE_DONE);
                }
                if (!saveIfKept(info) && jobs.get(info.getUrl()) == this) {
                    deleteFile(info.getSavePath());
                }
                post(info, null, null);
            } catch (Exception e) {
                DownloadLog.log("download failed: " + info.getUrl() + " " + e);
                if (info.getState() != DownloadInfo.STATE_REMOVED) {
                    info.setState(DownloadInfo.STATE_FAILED);
                }
                if (!saveIfKept(info) && jobs.get(info.getUrl()) == this) {
                    deleteFile(info.getSavePath());
                }
                post(info, e.getMessage(), e);
            } finally {
                jobs.remove(info.getUrl(), this);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
