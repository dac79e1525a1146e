/*
 * Callback contract for download state changes, with EMPTY as a ready no-op implementation.
 * DownloadUiHandler calls onStart before onComplete or onError on each dispatch, so
 * implementations should expect onStart to repeat for the same download.
 */
package com.game.alarm.download.listener;

import com.game.alarm.download.DownloadInfo;

/**
 * @description 监听下载状态
 */
public interface DownloadListener {
    /**
     * Stateless shared instance that ignores every event and can stand in wherever a listener is
     * required.
     */
    public static final DownloadListener EMPTY = new DownloadListener() {

        @Override
        public void onStart(DownloadInfo info) {
        }

        @Override
        public void onComplete(DownloadInfo info) {
        }

        @Override
        public void onError(DownloadInfo info, String extra, Exception ex) {
        }

        @Override
        public void onCancel(DownloadInfo info) {

        }

        @Override
        public void onPause(DownloadInfo info) {

        }

        @Override
        public void onResume(DownloadInfo info) {

        }
    };

    /**
     * 下载开始
     */
    public abstract void onStart(DownloadInfo info);

    /**
     * 下载出错
     */
    public abstract void onError(DownloadInfo info, String extra, Exception ex);

    /**
     * 下载完成
     */
    public abstract void onComplete(DownloadInfo info);

    /**
     * 下载取消
     */
    public abstract void onCancel(DownloadInfo info);

    /**
     * 下载暂停
     */
    public abstract void onPause(DownloadInfo info);

    /**
     * 下载继续
     */
    public abstract void onResume(DownloadInfo info);
}
