package com.zenvono.pay.utils;

import com.zenvono.pay.entity.BallMessage;

import java.util.LinkedList;

/** The care messages that wait for the float ball, oldest first. */
public class NoticeQueue {
    private static final LinkedList<BallMessage.BallExtend> messages = new LinkedList<>();

    public static synchronized boolean hasMessages() {
        return !messages.isEmpty();
    }

    public static synchronized BallMessage.BallExtend getNextMessage() {
        return messages.peek();
    }

    public static synchronized void removeMessage() {
        messages.poll();
    }
}
