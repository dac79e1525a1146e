package com.game.alarm.download.pool;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * The waiting downloads, taken in the order of their priority (Comparable tasks, the highest DownloadPriority first).
 */
public class PriorityTaskQueue<E> extends PriorityBlockingQueue<E> {
}
