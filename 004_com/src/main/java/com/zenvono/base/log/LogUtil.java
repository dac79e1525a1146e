package com.zenvono.base.log;

import com.zenvono.device.Logger;

/** Logger under the names of the screens that import it. */
public class LogUtil {
    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.debug(tag, message);
    }
}
