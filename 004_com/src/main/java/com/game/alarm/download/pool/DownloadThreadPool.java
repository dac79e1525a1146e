/*
 * ThreadPoolExecutor that notifies the main thread after each task. Every task-finished listener
 * is told about each task, and idle callbacks fire when the finishing task was the only active one
 * and the queue is empty. afterExecute runs on the worker thread, but each notification is posted
 * to the main looper, so listener code runs on the UI thread after the task has ended.
 */
package com.game.alarm.download.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool extends ThreadPoolExecutor {
    /**
     * Bound to the main looper so that callbacks can safely update views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first addTaskListener call. CopyOnWriteArrayList lets afterExecute iterate
     * while listeners are added or removed from other threads.
     */
    private volatile List<TaskListener> taskListeners;

    private List<IdleCallback> idleCallbacks;

    public DownloadThreadPool(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                              RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    protected void afterExecute(final Runnable task, final Throwable t) {
        // t is the throwable the task threw, or null if it completed normally; listeners receive
        // only the task.
        super.afterExecute(task, t);
        if (taskListeners != null && taskListeners.size() > 0) {
            for (final TaskListener listener : taskListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskFinished(task);
                    }
                });
            }
        }
        // the finishing task is still counted as active here
        if (getActiveCount() == 1 && getQueue().size() == 0 && idleCallbacks != null && idleCallbacks.size() > 0) {
            for (final IdleCallback callback : idleCallbacks) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onIdle();
                    }
                });
            }
        }
    }

    public void addTaskListener(TaskListener listener) {
        if (taskListeners == null) {
            taskListeners = new CopyOnWriteArrayList<TaskListener>();
        }
        taskListeners.add(listener);
    }

    /**
     * Removing a listener that was never added, or removing one before any listener exists, does
     * nothing.
     */
    public void removeTaskListener(TaskListener listener) {
        if (taskListeners != null) {
            taskListeners.remove(listener);
        }
    }

    /**
     * Callback interface for a task requested via {@link #execute}.
     */
    public interface TaskListener {
        /**
         * A task has finished running, whether it succeeded or failed.
         *
         * @param task The task that finished running
         */
        void onTaskFinished(final Runnable task);
    }

    public interface IdleCallback {
        void onIdle();
    }
}
