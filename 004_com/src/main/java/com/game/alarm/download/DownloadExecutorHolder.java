/*
 * Lazily builds a single download thread pool for each holder on the first getExecutor call and
 * returns that same pool on every later call.
 */
package com.game.alarm.download;

import com.game.alarm.download.pool.DownloadThreadPool;
import com.game.alarm.download.pool.PriorityTaskQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutorHolder {
    public DownloadThreadPool getExecutor() {
        // Double-checked locking: the volatile field and the second null check inside the lock let
        // two threads racing on the first call create only one pool.
        if (executor == null) {
            synchronized (DownloadExecutorHolder.class) {
                if (executor == null) {
                    // Three core threads, at most five, with idle extra threads kept for one hour;
                    // ThreadPoolExecutor adds threads beyond the core only when the queue refuses
                    // a task, and AbortPolicy throws on rejection.
                    executor = new DownloadThreadPool(poolSize, 5,
                            1l, KEEP_ALIVE_UNIT, new PriorityTaskQueue<Runnable>(), Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.HOURS;
    private int poolSize = 3;
    private volatile DownloadThreadPool executor;
}
