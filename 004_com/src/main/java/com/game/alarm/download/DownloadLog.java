package com.game.alarm.download;

import com.zenvono.device.Logger;

public class DownloadLog {
    public static void log(String msg) {
        Logger.debug("Download", msg);
    }
}
