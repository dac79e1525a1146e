package com.zenvono.pay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Date and time of a time in ms. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** The day of a time in ms, e.g. 2024-05-01. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Date and time of a time in seconds, given as text. */
    public static String formatTimestamp(String seconds) {
        return format(Long.parseLong(seconds) * 1000);
    }
}
