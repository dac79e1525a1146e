package com.zenvono.pay.utils.app;

/** The SDK's log tag, as the web screens name it (utils.event.ApplicationHolder). */
public class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    public String getTag() {
        return com.zenvono.pay.utils.event.ApplicationHolder.INSTANCE.getTag();
    }
}
