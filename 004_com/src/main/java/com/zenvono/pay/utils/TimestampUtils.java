package com.zenvono.pay.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times in seconds, given as text. */
public class TimestampUtils {
    private static Date date(String seconds) {
        return new Date(Long.parseLong(seconds) * 1000);
    }

    public static String formatTime(String seconds) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date(seconds));
    }

    public static String formatDay(String seconds) {
        return new SimpleDateFormat("MM-dd", Locale.US).format(date(seconds));
    }

    public static boolean isToday(String seconds) {
        return daysAgo(seconds) == 0;
    }

    public static boolean isYesterday(String seconds) {
        return daysAgo(seconds) == 1;
    }

    private static int daysAgo(String seconds) {
        String day = DateUtil.formatDate(date(seconds).getTime());
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            if (day.equals(DateUtil.formatDate(c.getTimeInMillis()))) {
                return i;
            }
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return -1;
    }
}
