package com.zenvono.pay.utils;

/** A time in seconds, given as text, as a date and time. */
public class TimeUtils {
    public static String formatTime(String seconds) {
        return DateUtil.formatTimestamp(seconds);
    }
}
