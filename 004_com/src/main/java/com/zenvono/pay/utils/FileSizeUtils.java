package com.zenvono.pay.utils;

import java.util.Locale;

public class FileSizeUtils {
    /** 1536 gives "1.5KB". */
    public static String format(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    /** "downloaded/total". */
    public static String formatProgress(long total, long downloaded) {
        return format(downloaded) + "/" + format(total);
    }
}
