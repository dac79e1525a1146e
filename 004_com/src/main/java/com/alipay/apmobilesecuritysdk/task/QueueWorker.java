package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;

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
        // An exception from a task ends this loop. Any tasks still queued wait until the next
        // enqueue starts a new worker.
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!queue.tasks.isEmpty()) {
                // Reading and removing index 0 keeps FIFO order. Null entries are dropped without
                // running.
                Runnable runnable = queue.tasks.get(0);
                queue.tasks.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Clearing the thread here, including after an exception, lets enqueue start a fresh
            // worker.
            queue.thread = null;
        }
    }
}
