package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

/**
 * 任务的处理队列，在子线程中执行
 */
public final class TaskQueue {
    Thread thread = null;
    LinkedList<Runnable> tasks = new LinkedList<>();
    private static TaskQueue instance = new TaskQueue();

    public static TaskQueue getInstance() {
        // The instance is created eagerly, so every caller shares one queue and at most one worker
        // thread.
        return instance;
    }

    /**
     * Synchronized, so adding a task and checking for a running worker happen together. A worker
     * is started only when none is running, and tasks run one at a time in the order they were
     * added.
     */
    public final synchronized void enqueue(Runnable task) {
        tasks.add(task);
        if (thread == null) {
            thread = new Thread(new QueueWorker(this));
            thread.start();
        }
    }

}
