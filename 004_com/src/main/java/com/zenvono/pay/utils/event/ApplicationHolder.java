package com.zenvono.pay.utils.event;

/** The SDK's log tag. */
public class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    public String getTag() {
        return "ZenvoNoPaySDK";
    }
}
