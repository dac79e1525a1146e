package com.zenvono.core.util;

/** Logger under the names of the web screens; isDebug follows the lib log switch. */
public class LogUtil {
    public static void log(String tag, String message) {
        com.zenvono.device.Logger.debug(tag, message);
    }

    public static boolean isDebug() {
        return com.zenvono.lib.utils.LogUtil.isLogEnabled();
    }
}
