package com.zenvono.pay;

/**
 * Pages that the user center and the web screens open. The SDK's init config carries no feedback
 * page and no custom record page, so the feedback entry stays hidden and the bills open the
 * built-in record list; the companion apps are fetched from the SDK's download page.
 */
public class UrlConfig {
    private UrlConfig() {
    }

    public static boolean isFeedbackEnabled() {
        return false;
    }

    public static boolean isRecordCustomized() {
        return false;
    }

    public static String getRecordName() {
        return "";
    }

    public static String getRecordIcon() {
        return "";
    }

    public static String getRecordUrl() {
        return "";
    }

    public static String getFengwanUrl() {
        return SdkConfig.getAfDownloadUrl();
    }

    public static String getSyvotorUrl() {
        return SdkConfig.getAfDownloadUrl();
    }
}
