package com.zenvono.core.util;

/** Settings of the SDK's web pages. */
public class SdkConfig {
    /** Added to the web view's user agent, so the SDK's pages know they run inside it. */
    public static final String UA_SUFFIX = " ZenvonoSDK";
}
