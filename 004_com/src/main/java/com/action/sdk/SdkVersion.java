/*
 * Returns the SDK's fixed version name and integer version code.
 */
package com.action.sdk;

/**
 * SDK版本相关的信息类
 */

public class SdkVersion {

    /**
     * @return SDK的版本号
     */
    public static String getVersionName() {
        return "1.2.0";
    }

    /**
     * @return SDK的版本标识符
     */
    public static int getVersionCode() {
        return 4;
    }
}
