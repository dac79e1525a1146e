package com.zenvono.device;

import android.util.Log;

import java.util.Locale;

public class Logger {

    private static boolean enabled = false;
    /**
     * Prepended to every tag: tag "Net" logs as "Log** Net".
     */
    private static String tagPrefix = "Log** ";

    /**
     * Off by default. Nothing is formatted or logged until it is enabled.
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 通过追踪堆栈，追加线程及调用的方法信息到消息中
     */
    private static String formatMessage(String message) {
        // Capturing a stack trace is costly, which is why it only happens when logging is enabled.
        Throwable tr = new Throwable();
        tr.fillInStackTrace();
        StackTraceElement[] trace = tr.getStackTrace();
        String caller = "";
        String callerMethod = "";
        // Index 0 is formatMessage and index 1 is the public log method, so index 2 is the first
        // frame outside Logger's entry point.
        for (int i = 2; i < trace.length; i++) {
            Class caze = trace[i].getClass();
            if (caze.equals(Logger.class)) {
                continue;
            }
            caller = trace[i].getClassName();
            callerMethod = trace[i].getMethodName();
            break;
        }
        // Example output: "call thread id:[1] ,call method:com.x.Foo#bar: hi".
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", Thread.currentThread().getId(), caller + "#" + callerMethod, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.d(tagPrefix + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.i(tagPrefix + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.e(tagPrefix + tag, message);
        }
    }

    public static void errorWithThrowable(String tag, Throwable e) {
        if (enabled) {
            String message = formatMessage("");
            Log.e(tagPrefix + tag, message, e);
        }
    }

}
