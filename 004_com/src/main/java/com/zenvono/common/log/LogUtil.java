package com.zenvono.common.log;

import com.zenvono.device.Logger;

/** Logger under the name of the DataEye helpers. */
public class LogUtil {
    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }
}
