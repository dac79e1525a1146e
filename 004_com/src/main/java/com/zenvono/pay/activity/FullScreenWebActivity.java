/*
 * Shows an HTML string passed in the launching Intent inside a full-screen WebView, switching
 * between loading, error and content layers as WebViewClient callbacks arrive. Page links with the
 * "zy" scheme whose last segment starts with "go_" go through the handler, which closes this
 * screen and calls the same-named no-argument method by reflection; other non-web schemes are
 * handed to external apps. A JavaScript object named "sdk" lets the page read the token, role and
 * game id, report a login or update the stored user, with most calls first checking that the
 * page's host matches the host of the Intent's URL extra. File inputs in the page open a
 * camera-or-gallery dialog, and the chosen image goes back through whichever upload callback the
 * WebView supplied.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.buried.WebViewBuriedPoint;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.core.util.LogUtil;
import com.zenvono.core.util.SdkConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.UrlConfig;
import com.zenvono.pay.db.UserDbHelper;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AppInstallChecker;
import com.zenvono.pay.utils.BitmapSaver;
import com.zenvono.pay.utils.BrowserUtil;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.NavigationUtil;
import com.zenvono.pay.utils.FileDirs;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewConfigurator;
import com.zenvono.pay.utils.app.ApplicationHolder;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenWebActivity extends BaseActivity implements BaseActivity.OnUserChangerListener {
    public static final String HTML = "html";
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Message code for the reflective go_ calls; the handler also uses 2 to open the upload
     * chooser and 120 to finish a successful login.
     */
    public final static int GO_FUNCTION = 0xFF;
    /**
     * When this extra is true the close button finishes only this screen; otherwise onMyClick
     * calls finishAll.
     */
    public static final String FINISH_ONE = "full_finish_one";
    public static final String USER = "user";
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Values for switchLoadState; each of the three shows exactly one of the loading, error and
     * web layers.
     */
    public static final int ERROR_CONDITION = 1, LOADING_CONDITION = 2, SUCCEED_CONDITION = 3;
    public static final String TAG = FullScreenWebActivity.class.getSimpleName();
    /**
     * Appended to the WebView's default user agent together with SdkConfig.UA_SUFFIX in initView.
     */
    public static final String USER_AGENT = "/zenvono_mobile_android_sdk";
    WebView webView;
    // 打开文件的回调
    ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser, while uploadCallback is set by the openFileChooser overloads;
     * onUploadResult answers whichever is non-null and then clears it.
     */
    ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Picked afresh each time the chooser dialog opens; it is the camera's output file and also
     * the file BitmapSaver writes, for camera and gallery picks alike.
     */
    String cameraImagePath;

    private RelativeLayout errorLayout;
    private RelativeLayout loadingLayout;
    private TextView errorText;
    private ImageView backButton, closeButton;
    private TextView titleText;
    /**
     * Kept so onPageFinished can load the same HTML again when the view lands on about:blank with
     * history behind it.
     */
    private String htmlContent;

    AlertDialog alertDialog;
    /**
     * Captured when the activity object is built; handleUserData posts message 120 only when it is
     * non-null, so the handler calls it without a check.
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
    /**
     * Set by onReceivedError and cleared by onPageStarted; the delayed switch to the content layer
     * in onPageFinished reads it so an error layer is not replaced.
     */
    private boolean loadFailed = false;
    // 当前页面的站点，js接口在后台线程运行，读这里而不读webView.getUrl()
    private volatile String pageHost;

    /**
     * 给web页面文件显示调用的方法
     */
    public interface JSCallJavaInterface {
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread; callers on other threads, such as the JavaScript bridge through handleUserData,
     * post here to get UI work onto it.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_FUNCTION:
                    invokeMessageMethod(msg);
                    break;
                case 2:
                    showUploadChooser();
                    break;
                // Login success: closes the SDK screens via finishAll, adds the float ball and
                // reports the openId and token to the listener.
                case 120:
                    Bundle data = msg.getData();
                    UserInfo userInfo = (UserInfo) data.getSerializable(USER);
                    if (userInfo != null) {
                        finishAll();
                        ZenvoNoPaySDK.getInstance().addFloatBall();
                        sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
                        LogUtil.log("HttpUtil", "登录成功");
                    }
            }
        }
    };

    /**
     * finish runs before the lookup, so the screen closes even when no method matches.
     * getDeclaredMethod takes no parameter types and searches only the runtime class itself, not
     * its superclasses. Example: a link ending in "/go_gift" carries "go_gift", which resolves to
     * go_gift() and opens the gift page. A missing method or a failing call is caught and only
     * printed.
     */
    protected void invokeMessageMethod(Message msg) {
        try {
            finish();
            String methodName = (String) msg.obj;
            Method method = getClass().getDeclaredMethod(methodName);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read once when the activity object is created; showUploadChooser relies on this snapshot
     * rather than checking storage again.
     */
    boolean sdCardMounted = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // The WebView is made transparent and configured before loadDataUrl so the first load
        // already uses these settings; initCloseListener needs closeButton, which initView
        // assigns.
        setContainerBackgroundWhite();
        webView.setBackgroundColor(0);
        WebViewConfigurator.configure(this, webView);
        loadDataUrl(this, webView);
        initCloseListener();
    }

    /**
     * Loads the HTML with a null base URL, so the page reports itself as about:blank and has no
     * host. With a missing or empty extra nothing is loaded and htmlContent stays null, which
     * turns off the about:blank restore in onPageFinished.
     */
    public void loadDataUrl(Activity activity, WebView mWebView2) {
        String html = activity.getIntent().getStringExtra(HTML);
        LogUtil.log(WebActivity.TAG, "html=====>" + html);
        if (!TextUtils.isEmpty(html)) {
            mWebView2.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            htmlContent = html;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        View view = inflateViewByXML("activity_full_screen_webview");
        setContentView(view);
        webView = (WebView) findViewByName(view, "webView");
        errorLayout = (RelativeLayout) findViewByName(view, "rl_error");
        loadingLayout = (RelativeLayout) findViewByName(view, "rl_loading");
        errorText = (TextView) findViewByName(view, "tv_error");
        titleText = (TextView) findViewByName(view, "tv_title");
        backButton = (ImageView) findViewByName(view, "iv_back");
        closeButton = (ImageView) findViewByName(view, "iv_close");
        initTitle();
        setClickListeners(errorText, backButton, closeButton);

        // JavaScript must be on for the "sdk" bridge added below to be reachable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置缓存模式
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        // The application cache is stored under FileDirs.webCacheDir; LOAD_DEFAULT lets the
        // WebView use cached copies by normal HTTP rules.
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(FileDirs.webCacheDir.getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //设置ua标识
        String oldUA = webSettings.getUserAgentString();
        // Example: a default agent A becomes A + "/zenvono_mobile_android_sdk" + the SDK suffix,
        // which lets servers tell the SDK's WebView apart.
        String newUA = oldUA + USER_AGENT + SdkConfig.UA_SUFFIX;
        webSettings.setUserAgentString(newUA);
        LogUtil.log(TAG, "当前浏览器的ua：" + oldUA + USER_AGENT + SdkConfig.UA_SUFFIX);
        // getJsCallJavaInterface builds a new MyJavaScript per call, so the object registered is
        // the second one created here; a subclass returning null registers no bridge. The page
        // reaches it as window.sdk.
        if (getJsCallJavaInterface() != null)
            webView.addJavascriptInterface(getJsCallJavaInterface(), "sdk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page follows LogUtil.isDebug, so it is on only in debug
            // builds of the SDK.
            WebView.setWebContentsDebuggingEnabled(LogUtil.isDebug());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ compatibility mode lets an HTTPS page load some HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Registers this screen so onUserChangerListener can reload the page when the user
        // changes.
        setOnUserChangerListener(this);
        initWebClients();
    }

    /**
     * When FINISH_ONE is set, the close button gets a listener that only finishes this screen;
     * onMyClick reads the same extra and makes the same choice.
     */
    private void initCloseListener() {
        Intent intent = getIntent();
        boolean full = intent.getBooleanExtra(FINISH_ONE, false);
        if (full) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Called from login, which runs on the JavaScript bridge thread. A parsed user is stored in
     * the SDK singleton and the database, then message 120 moves the closing of screens and the
     * listener call to the main thread. If parsing gives null, onLoginFailure is called right away
     * on the calling thread with a localized parse-error text.
     */
    private void handleUserData(String data) {
        UserInfo userInfo = UserInfo.newUserInfoWithData(data);
        if (userInfo != null) {
            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
            UserDbHelper.getInstance(getActivity()).saveUser(userInfo);
            if (sdkListener != null) {
                Message msg = new Message();
                msg.what = 120;
                Bundle bundle = new Bundle();
                bundle.putSerializable(USER, userInfo);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } else {
            LogUtil.log(TAG, "登录失败");
            if (sdkListener != null) {
                sdkListener.onLoginFailure("user:json" + ZenvoNoPaySDK.getString("af_parse_exception"));
            }
        }
    }

    @Override
    public View onCreateView() {
        // Returns null because initView inflates the layout and sets it with setContentView.
        return null;
    }

    private void initWebClients() {
        webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads are not part of the public WebChromeClient API;
            // older WebView versions call them by name, so they carry no @Override. acceptType is
            // ignored, and the dialog always offers a camera shot or a gallery image.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e(getTag(), "openFileChooser1");
                uploadCallback = uploadMsg;
                FullScreenWebActivity.this.handler.sendEmptyMessage(2);
                Log.e(getTag(), "openFileChooser1");
            }

            // Delegates with an empty accept type.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
                Log.e(getTag(), "openFileChooser2");

            }

            // The capture hint is dropped.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
                Log.e(getTag(), "openFileChooser3");
            }

            // Returning true tells the WebView the app will answer filePathCallback; the answer
            // comes from onUploadResult or from the dialog's dismiss listener.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                uploadCallbackArray = filePathCallback;
                FullScreenWebActivity.this.handler.sendEmptyMessage(2);
                Log.e(getTag(), "openFileChooser4");

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.log(TAG, "当前加载进度10:" + newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // The page's title is shown only when the Intent gave no TITLE. Example: when the
            // TITLE extra equals the user_recommend string, initTitle blanks the bar, and since
            // the extra is still non-empty the page title is not shown either.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.log(TAG, "该网页的标题：" + title);
                String intentTitle = getIntent().getStringExtra(TITLE);
                if (TextUtils.isEmpty(intentTitle) && !TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.log(TAG, "onJsConfirm:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            // The alert text is shown as a toast and confirmed at once, so the page's alert()
            // returns without a blocking dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.log(TAG, "onJsAlert:" + message);
                ToastUtil.show(FullScreenWebActivity.this, message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，
            // 如果应用程序接管，则返回true,不接管则默认返回false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false leaves the load to the WebView; that is the result for http and https and
                // for URLs that parse without a scheme.
                boolean result = false;
                LogUtil.log(TAG, "加载的url----》》" + url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme != null) {
                    switch (scheme) {
                        case "http":
                        case "https":
                            break;
                        case "zy":
                            String methodName = url.substring(url.lastIndexOf("/") + 1);
                            if (methodName.startsWith("go_")) {
                                Message msg = Message.obtain();
                                msg.obj = methodName;
                                msg.what = GO_FUNCTION;
                                handler.sendMessage(msg);
                            }
                            result = true;
                            break;
                        // For the "fengwan" and "syvotor" schemes, when the matching package is
                        // not installed the browser opens the download URL from UrlConfig instead.
                        // When it is installed, or for any other scheme, the URL goes out as an
                        // ACTION_VIEW intent.
                        default:
                            try {
                                if (scheme.equals("fengwan")) {
                                    if (!AppInstallChecker.isInstalled(FullScreenWebActivity.this, "com.zenvono.platform")) {
                                        BrowserUtil.openUrl(FullScreenWebActivity.this, UrlConfig.getFengwanUrl());
                                        return true;
                                    }
                                } else if (scheme.equals("syvotor")) {
                                    if (!AppInstallChecker.isInstalled(FullScreenWebActivity.this, "com.game.alarm")) {
                                        BrowserUtil.openUrl(FullScreenWebActivity.this, UrlConfig.getSyvotorUrl());
                                        return true;
                                    }
                                }
                                // startActivity throws when no app handles the URL; the catch logs
                                // it and still consumes the link, so the WebView never tries to
                                // load it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                result = true;
                            } catch (Exception e) {
                                LogUtil.log(TAG, "无法处理的链接:" + url);
                                result = true;
                            }
                    }
                }

                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.log(TAG, "页面加载失败");
                // Shows the error layer; its text view reloads the page when tapped.
                switchLoadState(ERROR_CONDITION);
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.log(TAG, "页面加载完成");
                String cookies = CookieManager.getInstance().getCookie(url);
                LogUtil.log("TAG", "Cookies = " + cookies);
                // The content layer appears 500 ms after the page finishes. loadFailed is read
                // when the runnable runs, so an error reported within that delay keeps the error
                // layer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadFailed) {
                            switchLoadState(SUCCEED_CONDITION);
                        }
                    }
                }, 500);

                // Example: after leaving the local HTML for a web page and going back, the current
                // URL is about:blank with two history entries, so history is cleared and
                // htmlContent is loaded again. On the first load the list has one entry and
                // nothing is reloaded.
                WebBackForwardList history = webView.copyBackForwardList();
                int count = history.getSize();

                if (webView.getUrl().equals("about:blank") && count > 1 && !TextUtils.isEmpty(htmlContent)) {
                    webView.clearHistory();
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.log(TAG, "页面加载开始:" + url);
                // Saved here on the main thread and read by the bridge methods on their own
                // thread, so it is volatile; for the local HTML, with its null base URL, the host
                // is null.
                pageHost = Uri.parse(url).getHost();
                switchLoadState(LOADING_CONDITION);
                // Each new page starts in the loading layer with the failure flag cleared, so an
                // earlier error does not block the success switch.
                loadFailed = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back event is tracked on every press, including when the WebView only steps back in
        // its history.
        WebViewBuriedPoint.trackBack(WebViewBuriedPoint.getBuriedPointType(getIntent()));
        // Stepping back in the WebView needs it to be visible, which only happens in the content
        // state; in the loading or error state back leaves the screen.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 在web页面中返回一个自己并定义的JSCallJavaInterface实现类，
     */
    public JSCallJavaInterface getJsCallJavaInterface() {
        // Subclasses may return another implementation, or null to register no bridge.
        return new MyJavaScript();
    }

    @Override
    public String getSyvotorTitle() {
        return null;
    }

    private void initTitle() {
        // This local shadows the titleText field. The user-agreement title hides the syvotor
        // back-game control, and the user_recommend title is shown as blank.
        String titleText = getIntent().getStringExtra(TITLE);
        if (getString("user_agreement_title").equals(titleText)) {
            setSyvotorBackGameVisibility(false);
        } else if (getString("user_recommend").equals(titleText)) {
            titleText = "";
        }
        this.titleText.setText(titleText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackDismiss in onPause, so each return to the screen counts as one more
        // show.
        WebViewBuriedPoint.trackShow(WebViewBuriedPoint.getBuriedPointType(getIntent()));
        LogUtil.log(getTag(), "onResume");
    }

    /**
     * Without external storage a toast key is shown and the pending callback gets null, so the
     * page's file input is answered. Otherwise a new path of the form imageDir/<current
     * millis>.jpg is picked, and a dialog offers item 0 for the camera and item 1 for the gallery.
     */
    protected void showUploadChooser() {
        if (!sdCardMounted) {
            ToastUtil.show(this, "SDcard_no_exit");
            onUploadResult(null);
        } else {
            // 打开文件相机选择器
            cameraImagePath = FileDirs.imageDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";//图片路径，上传照片时使用
            String[] items = {ZenvoNoPaySDK.getString("af_open_camera"), ZenvoNoPaySDK.getString("af_select_gallery")};
            alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(ZenvoNoPaySDK.getString("af_upload_pic"))
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    openCamera();
                                    break;
                                case 1:
                                    openGallery();
                                    break;
                            }
                        }
                    }).create();

            // Dismissing without a choice, for example by back or by tapping outside, sends null
            // to the callbacks; openCamera and openGallery remove this listener first so choosing
            // an item does not send null before the real result.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @SuppressLint("NewApi")
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.log(TAG, "onDismiss");
                    if (null != uploadCallback) {
                        uploadCallback.onReceiveValue(null);

                    }
                    if (null != uploadCallbackArray) {
                        uploadCallbackArray.onReceiveValue(null);
                    }
                }
            });
            // The dialog is shown only while the activity can still show windows.
            if (activityIsAvailable()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Request code 2 is matched in onActivityResult.
     */
    private void openCamera() {
        // 开启一个系统相机应用的Activity
        alertDialog.setOnDismissListener(null);
        Intent openCameraByIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 设置照片路径
        File file = new File(cameraImagePath);
        if (!file.exists()) {
            // The image directory may not exist yet; the camera needs the parent folder to write
            // the file.
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            openCameraByIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri mImageUri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            openCameraByIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        }
        startActivityForResult(openCameraByIntent, 2);
    }

    /**
     * Registers the camera file's path and MIME type in MediaStore so the shot shows in the
     * gallery.
     */
    private void insertImageToMediaStore() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, cameraImagePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Picks any image from external storage; request code 3 is matched in onActivityResult.
     */
    private void openGallery() {
        alertDialog.setOnDismissListener(null);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Acts only while an upload callback is waiting. Camera (2) or gallery (3) results with
     * RESULT_OK are decoded to a bitmap; a decoded bitmap is written by BitmapSaver to
     * cameraImagePath and the page gets that file's Uri, or null if saving failed. A cancelled
     * pick or a failed decode passes the raw result, possibly null, straight on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        Bitmap mBitmap = null;
        if (uploadCallback != null || uploadCallbackArray != null) {
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                insertImageToMediaStore();
                File file = new File(cameraImagePath);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    LogUtil.log(getTag(), "result1:" + result);
                    LogUtil.log(getTag(), "path1:" + cameraImagePath);
                    mBitmap = getBitmapFromUri(result, this);
                }
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                Uri picUri = null;
                if (intent != null)
                    picUri = intent.getData();
                LogUtil.log(getTag(), "result2:" + picUri);
                result = picUri;
                mBitmap = getBitmapFromUri(picUri, this);
            }
            if (mBitmap != null) {
                BitmapSaver.save(this, cameraImagePath, mBitmap, new BitmapSaver.SaveCallback() {

                    @Override
                    public void onFinish(boolean saved) {
                        Uri result = saved ? Uri.fromFile(new File(cameraImagePath)) : null;
                        LogUtil.log(getTag(), "result::" + result);
                        onUploadResult(result);
                    }
                });
            } else {
                onUploadResult(result);
            }
        }
    }

    /**
     * The old-style callback takes one Uri; the newer one takes an array of one Uri or null. Each
     * is cleared after use so only one answer is given.
     */
    private void onUploadResult(Uri result) {
        if (uploadCallback != null) {
            LogUtil.log(getTag(), "mUploadMessage:" + uploadCallback);
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            LogUtil.log(getTag(), "mUploadMessage_2:" + uploadCallbackArray);
            Uri[] values = null;
            if (result != null)
                values = new Uri[]{result};
            uploadCallbackArray.onReceiveValue(values);
            uploadCallbackArray = null;
        }
    }

    /**
     * Returns null on any failure, including a null Uri, instead of throwing.
     */
    public static Bitmap getBitmapFromUri(Uri picUri, Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), picUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Any value other than the three constants hides all three layers.
     */
    private void switchLoadState(int state) {
        loadingLayout.setVisibility(state == LOADING_CONDITION ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(state == ERROR_CONDITION ? View.VISIBLE : View.GONE);
        webView.setVisibility(state == SUCCEED_CONDITION ? View.VISIBLE : View.GONE);
    }

    /**
     * The back icon goes through onBackPressed, so it is tracked and steps back in page history
     * like the system back key.
     */
    @Override
    protected void onMyClick(View v) {
        if (v == errorText) {
            webView.reload();
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == closeButton) {
            Intent intent = getIntent();
            boolean full = intent.getBooleanExtra(FINISH_ONE, false);
            if (full) {
                finish();
            } else {
                finishAll();
            }
        }
    }

    /**
     * 当前页面与打开时的网页同一站点，即SDK的页面；别的站点的页面拿不到js接口的数据
     */
    private boolean isSdkPage() {
        // True when the host of the current page equals the host of the Intent's URL extra, e.g.
        // both h, and false for any other host. With no URL extra the expected host is null, which
        // TextUtils.equals matches with a page that has no host, such as the about:blank of the
        // local HTML.
        String url = getIntent().getStringExtra(URL);
        return TextUtils.equals(pageHost, url == null ? null : Uri.parse(url).getHost());
    }

    private class MyJavaScript implements JSCallJavaInterface {
        @JavascriptInterface
        public void download(String url) {
            LogUtil.log(getTag(), "下载地址为" + url);
            BrowserUtil.openUrl(FullScreenWebActivity.this, url);
        }

        /**
         * Expects JSON such as {"code":1,"msg":"...","data":"..."}; code 1 passes data to
         * handleUserData, any other code shows msg as a toast. Missing keys or bad JSON raise
         * JSONException, which is logged, and nothing else happens.
         */
        @JavascriptInterface
        public void login(String data) {
            if (!isSdkPage())
                return;
            LogUtil.log(TAG, "第三方登录返回的字符串：" + data);
            try {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String userData = jsonObject.getString("data");
                    if (code == 1) {
                        try {
                            handleUserData(userData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.log(getTag(), e.getMessage().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String requestToken() {
            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
            // Returns an empty string when no user is logged in or the page is on another host.
            return userInfo == null || !isSdkPage() ? "" : userInfo.getToken();
        }

        @JavascriptInterface
        public String getGameId() {
            // Returns the app id without a host check.
            return HttpUtil.appId;
        }

        @JavascriptInterface
        public String getRole() {
            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
            try {
                // Builds JSON keyed _token, _roleId, _roleName, _roleLevel, _roleLevelName,
                // _zoneId and _zoneName; with no user, no role, another host or any error the page
                // gets an empty string.
                if (userInfo != null && userInfo.getRole() != null && isSdkPage()) {
                    JSONObject obj = new JSONObject();
                    obj.put("_token", userInfo.getToken());
                    obj.put("_roleId", userInfo.getRole().roleId);
                    obj.put("_roleName", userInfo.getRole().roleName);
                    obj.put("_roleLevel", userInfo.getRole().level);
                    obj.put("_roleLevelName", userInfo.getRole().levelName);
                    obj.put("_zoneId", userInfo.getRole().zoneId);
                    obj.put("_zoneName", userInfo.getRole().zoneName);
                    return obj.toString();
                }
            } catch (Exception e) {
            }
            return "";
        }

        @JavascriptInterface
        public void updateUserInfo(boolean isSaveLocal, String data) {
            // Runs only when the page asks for a local save and is on the SDK host. All of mobile,
            // is_real, real_name, card_no, sub_nickname and username must be present; a missing
            // key throws and skips the database save, though setters already applied to the
            // in-memory user stay applied. "vip" is optional.
            if (isSaveLocal && isSdkPage()) {
                UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
                try {
                    JSONObject obj = new JSONObject(data);
                    userInfo.setMobile(obj.getString("mobile"));
                    userInfo.setRealName(obj.getBoolean("is_real"));
                    userInfo.setRealName(obj.getString("real_name"));
                    userInfo.setIdNum(obj.getString("card_no"));
                    userInfo.setSub_nickname(obj.getString("sub_nickname"));
                    userInfo.setUsername(obj.getString("username"));
                    if (obj.has("vip") && "zenvono".equals("zenvono")) {
                        userInfo.setVipLevel(obj.getInt("vip"));
                    }
                    UserDbHelper.getInstance(getActivity()).saveUser(userInfo);
                } catch (Exception e) {
                    LogUtil.log(TAG, "H5刷新客户端用户信息失败");
                }
            }
        }
    }

    /**
     * The go_ methods are reached only through zy links via invokeMessageMethod, after this screen
     * has already been finished.
     */
    public void go_charge() {
        NavigationUtil.openCharge(this);
    }

    public void go_message() {
        NavigationUtil.openMessage(this);
    }

    public void go_coupon() {
        NavigationUtil.openCoupon(this);
    }

    public void go_gift() {
        NavigationUtil.openGift(this);
    }

    public void go_finish() {
        // Ends the whole app process, not just this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void go_realname(){
        NavigationUtil.openRealName(this);
    }

    public void go_bindphone(){
        NavigationUtil.openBindPhone(this);
    }

    @Override
    public void onUserChangerListener(UserInfo userInfo) {
        // Reloads the current page so it can read the new user's data through the bridge.
        if (webView != null) {
            webView.reload();
            LogUtil.log(ApplicationHolder.INSTANCE.getTag(), "页面重新加载");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches trackShow in onResume so each visit is recorded as a show and a dismiss.
        WebViewBuriedPoint.trackDismiss(WebViewBuriedPoint.getBuriedPointType(getIntent()));
    }
}
