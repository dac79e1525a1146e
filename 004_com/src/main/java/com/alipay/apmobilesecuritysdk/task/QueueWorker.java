package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;
import android.util.Log;

/**
 * Drains the shared TaskQueue on its own thread and clears queue.thread when it exits, so the next
 * enqueue starts a new worker.
 */
final class QueueWorker implements Runnable {
    final TaskQueue queue;

    QueueWorker(TaskQueue taskQueue) {
        queue = taskQueue;
    }

    @Override
    public final void run() {
        // An exception from a task is caught and the loop goes on with the next queued task.
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (true) {
                // Reading and removing index 0 keeps FIFO order. Null entries are dropped without
                // running. The list is read under the queue's lock, as enqueue adds under it, and
                // thread is cleared in the same step that finds it empty, so a task added after
                // that starts a new worker.
                Runnable runnable;
                synchronized (queue) {
                    if (queue.tasks.isEmpty()) {
                        queue.thread = null;
                        break;
                    }
                    runnable = queue.tasks.remove(0);
                }
                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Log.w("QueueWorker", "queued task failed", e);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Clearing the thread here, including after an exception, lets enqueue start a fresh
            // worker; one that enqueue has started since is kept.
            synchronized (queue) {
                if (queue.thread == Thread.currentThread()) {
                    queue.thread = null;
                }
            }
        }
    }
}
