/*
 * Compile-time build settings: version code 5270 and name 5.2.7, package and channel names, and
 * the logging and debug-mode switches.
 */
package com.zenvono.pay;

public class Profile {

    public static final boolean IS_SMALL = true;
    // 对接平台id
    public static final String ACTIVITY_AGENT = "zenvono";

    public static final boolean LOG_ENABLED = true;

    public static final int SDK_VERSION_CODE = 5270;

    public static final String SDK_VERSION_NAME = "5.2.7";

    public static final boolean DEBUG_MODE = false;

    public static final String SDK_PKG = "com.zenvono.pay";

    // 当前打包的渠道
    public static final String CHANNEL = "zenvono";


}
