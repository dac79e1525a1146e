package com.action.sdk.report;

import com.action.sdk.ActionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the actions one after another, in the order they were tracked, on one background thread.
 */
public class EventDispatcher {
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static void dispatch(final ActionEvent event) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                EventReporter.send(event);
            }
        });
    }
}
