package com.zenvono.pay.cache;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.SpUtil;

/** Remembers which care messages of the float ball were taken, by message id and show time. */
public class CommonCacheUtil {
    private static final CommonCacheUtil instance = new CommonCacheUtil();

    public static CommonCacheUtil getInstance() {
        return instance;
    }

    /** True for a message not taken before. */
    public Boolean shouldShowCarefengBall(String messageId, Long showTime) {
        return SpUtil.getString(ZenvoNoPaySDK.getApplication(), key(messageId, showTime), null) == null;
    }

    public void setCarefengBallMsg(String messageId, Long showTime, String content) {
        SpUtil.putString(ZenvoNoPaySDK.getApplication(), key(messageId, showTime), content);
    }

    private static String key(String messageId, Long showTime) {
        return "care_ball_" + messageId + "_" + showTime;
    }
}
