package com.zenvono.pay.utils;

import java.util.Locale;

/**
 * File sizes as the game list shows them, in B, K, M or G with one decimal.
 */
public class FileSizeUtils {

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** "done/total", e.g. "1.5M/10.0M". */
    public static String formatProgress(long total, long done) {
        return format(done) + "/" + format(total);
    }
}
