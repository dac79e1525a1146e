package com.zenvono.pay.utils.event;

/** The SDK's log tag and the event that the user centre's red points follow. */
public class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    /** New messages or gifts were seen: the red points are drawn again. */
    public static class TipEvent {
    }

    public String getTag() {
        return "ZenvoNoPaySDK";
    }
}
