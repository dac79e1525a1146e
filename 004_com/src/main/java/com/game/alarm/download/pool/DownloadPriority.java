package com.game.alarm.download.pool;

/**
 * @description 下载优先级
 */
public enum DownloadPriority {
    //用户主动UI

    UI_TOP, UI_NORMAL, UI_LOW,
    //被动非UI
    DEFAULT,

    //后台
    BG_TOP,

    /**
     * Declaration order fixes ordinal(): UI_TOP is 0 and BG_LOW is 6.
     */
    BG_NORMAL, BG_LOW

}
