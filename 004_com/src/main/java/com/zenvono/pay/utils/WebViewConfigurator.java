package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the web view of an SDK page and loads what its caller passed: the "html" extra, else
 * the "url" extra.
 */
public class WebViewConfigurator {

    public static void prepare(Activity activity, WebView webView) {
        configureBasic(activity, webView);
    }

    public static void configure(Activity activity, WebView webView) {
        configureAdvanced(activity, webView);
    }

    public static void configureBasic(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void configureAdvanced(Activity activity, WebView webView) {
        Intent intent = activity.getIntent();
        String html = intent.getStringExtra("html");
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
