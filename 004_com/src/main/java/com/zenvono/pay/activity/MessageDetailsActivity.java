package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewConfigurator;

import java.lang.reflect.Method;

public class MessageDetailsActivity extends BaseActivity {
    public static final String TAG = MessageDetailsActivity.class
            .getSimpleName();

    public TextView titleView;
    private ProgressBar progressBar;
    WebView webView;

    /**
     * Type for objects exposed to page scripts; only methods annotated with JavascriptInterface on
     * the implementation are callable.
     */
    public interface JSCallJavaInterface {
    }

    /**
     * Finishes the activity first, then looks up a no-argument method named by msg.obj that is
     * declared directly on the runtime class and invokes it; a missing name or a failing call is
     * only printed, with the screen already closing.
     */
    protected void invokeNamedMethod(Message msg) {
        try {
            this.finish();
            String callbackName = (String) msg.obj;
            Method method = this.getClass().getDeclaredMethod(callbackName);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xff:
                    invokeNamedMethod(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerBackgroundWhite();
        WebViewConfigurator.prepare(this, webView);
        WebViewConfigurator.configure(this, webView);

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_message_details");
        progressBar = (ProgressBar) findViewByName(root,
                "progressBar_top");
        webView = (WebView) findViewByName(root, "webView");
        titleView = (TextView) findViewByName(root, "tv_content_title");
        titleView.setText(getIntent().getStringExtra("content_title"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 加上这句，HTML5中js才会支持运行
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存策略
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新的窗口
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // The SDK tag and app version are appended directly after the existing user agent, with no
        // separator between tag and version.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "/zenvono_mobile_android_sdk" + PhoneUtil.appVersion);
        // Pages reach the object as sdk; createJsInterface returns a new instance on each call.
        if (createJsInterface() != null) {
            webView.addJavascriptInterface(createJsInterface(), "sdk");
        }
        initWebView();
        return root;
    }

    private void initWebView() {
        // Runs after the settings in onCreateView, so no-cache replaces LOAD_DEFAULT.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存策略
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.error(TAG, "当前加载进度:" + newProgress);
                // The bar hides at 100 and reappears for any lower value, so a new load shows it
                // again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 支持js window.alert(""),弹出框弹出提示语
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Alerts become toasts; confirming at once and returning true keeps the WebView
                // from showing its own dialog.
                ToastUtil.showToast(MessageDetailsActivity.this, message);
                result.confirm();
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.error(TAG, "加载的url----》》" + url);
                if (url.startsWith("zy://")) {// url最后一段为要调用的方法名
                    progressBar.setVisibility(View.GONE);
                    String methodName = url.substring(url
                            .lastIndexOf("/") + 1);
                    if (methodName.startsWith("go_")) {
                        Message msg = Message.obtain();
                        msg.obj = methodName;
                        msg.what = 0xff;
                        handler.sendMessage(msg);
                    }
                } else if (url.startsWith("mqqwpa://")) {//嵌入QQ点击客服电话弹出询问调用的方法

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // A missing app for the link is only logged.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "no activity for url: " + url);
                    }
                } else {
                    // Other links are loaded in this same view.
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                Logger.error(TAG, "页面加载失败");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.error(TAG, "页面加载完成");
                // The bar is hidden half a second after the page finishes, then onPageLoaded runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 500);
                onPageLoaded(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.error(TAG, "页面加载开始:" + url);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first while the view is visible.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 返回注入到页面的JS接口对象
     */
    public JSCallJavaInterface createJsInterface() {
        return new MyJavaScript();
    }

    /**
     * Methods here are callable from page scripts through sdk; download hands the url to
     * CommonUtil.openBrowser.
     */
    private class MyJavaScript implements JSCallJavaInterface {
        @JavascriptInterface
        public void call(String json) {

        }

        @JavascriptInterface
        public void download(String url) {
            CommonUtil.openBrowser(MessageDetailsActivity.this, url);
        }
    }

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("af_mag_detail");
    }

    /**
     * Empty hook run after each page finishes; subclasses may override it.
     */
    protected void onPageLoaded(WebView view, String url) {
    }


}
