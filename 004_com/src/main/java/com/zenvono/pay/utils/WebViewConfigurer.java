package com.zenvono.pay.utils;

import android.app.Activity;
import android.webkit.WebView;

/** WebViewConfigurator under the name the full-screen web page uses. */
public class WebViewConfigurer {
    public static void configure(Activity activity, WebView webView) {
        WebViewConfigurator.configure(activity, webView);
    }
}
