package com.zenvono.analyze;

import android.content.Context;

/**
 * Joins an action path to the collector's address, the string resource "zenvono_analyze_url".
 */
public class UrlResolver {

    public static String resolve(String action) {
        Context context = DataFocus.getContext();
        int id = context.getResources().getIdentifier("zenvono_analyze_url", "string", context.getPackageName());
        String base = id == 0 ? "" : context.getString(id);
        return base.endsWith("/") ? base + action : base + "/" + action;
    }
}
