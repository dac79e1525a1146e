package com.zenvono.pay.utils;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets up the SDK's web views: scripts, storage, pages opened in place. */
public class WebViewConfigurator {
    public static void prepare(Activity activity, WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }

    public static void configureBasic(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void configureAdvanced(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void configure(Activity activity, WebView webView) {
        configureBasic(activity, webView);
        configureAdvanced(activity, webView);
    }
}
