package com.action.sdk.util;

import org.json.JSONObject;

/**
 * Checks what trackEvent is given. The app events (ACTIVATE_APP, START_APP) normalise to an empty name, so that
 * they go through the interval check of ActionManager instead of being sent every time.
 */
public class Validator {
    private static final int MAX_NAME_LENGTH = 64;

    public static boolean isValid(String actionName) {
        if (actionName == null || actionName.length() > MAX_NAME_LENGTH) {
            Logger.error("invalid action name: " + actionName);
            return false;
        }
        return true;
    }

    public static boolean isValid(JSONObject data) {
        return true;
    }

    public static String normalize(String actionName) {
        String action = actionName.trim().toUpperCase(java.util.Locale.US);
        if (action.equals("ACTIVATE_APP") || action.equals("START_APP")) {
            return "";
        }
        return action;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
