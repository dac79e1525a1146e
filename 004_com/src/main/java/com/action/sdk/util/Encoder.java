package com.action.sdk.util;

/**
 * The wire form of an action name: letters, digits and underscores, anything else as an underscore.
 */
public class Encoder {
    public static String encode(String action) {
        return action.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
