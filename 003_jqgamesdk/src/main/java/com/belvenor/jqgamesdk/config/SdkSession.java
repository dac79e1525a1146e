package com.belvenor.jqgamesdk.config;

/**
 * State of the current fusion session: the channel session key, and the fusion token and user
 * name from the last fusion login. Empty until a login succeeds.
 */
public class SdkSession {

    public static String sessionKey = "";
    public static String token = "";
    public static String userName = "";
    public static String customerServicePhone = "";
}
