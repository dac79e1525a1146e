package com.zenvono.core.log;

import com.zenvono.device.Logger;

/** Logger under short names. */
public class LogUtil {
    public static void d(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void i(String tag, String message) {
        Logger.info(tag, message);
    }
}
