package com.zenvono.pay.activity;

import com.zenvono.pay.buried.WebViewBuriedPoint;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.db.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.BitmapSaver;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.FileDirs;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.utils.ProtocolUtils;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewConfigurator;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

	// data
	public static final String STORED_PAY_RESULT_OBJ = "store_pay_result_obj";
	/**
	 * Intent extra keys. When TITLE is empty the page's own title is shown instead, and FINISH_ONE
	 * makes the back view close only this activity.
	 */
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String HTML = "html";
	public static final String USER = "user";
	public static final String FINISH_ONE = "finish_one";
	/**
	 * Appended to the WebView's default user agent, followed by PhoneUtil.appVersion, so pages
	 * served to the SDK can detect it.
	 */
	public static final String USER_AGENT = "/zenvono_mobile_android_sdk";
	public static final String TAG = WebActivity.class.getSimpleName();

	// 页面状态
	public static final int LOADING_CONDITION = 2;
	/**
	 * Page states used by showPageState. Each of the three values shows exactly one of the
	 * loading, error and web views.
	 */
	public static final int ERROR_CONDITION = 1;
	public static final int SUCCEED_CONDITION = 3;
	public static final int GO_FUNCTION = 255;// 走H5的方法
	public static final int FILECHOOSER_RESULTCODE = 1;
	private RelativeLayout errorLayout, loadingLayout;
	private TextView errorText;
	/**
	 * Set by onReceivedError and cleared at each page start, so the delayed success state in
	 * onPageFinished is skipped for a page that failed.
	 */
	private boolean pageLoadFailed = false;
	// 当前页面的站点，js接口在后台线程运行，读这里而不读webView.getUrl()
	private volatile String pageHost;

	// Widget
	WebView webView;
	/**
	 * Target file for the camera photo and for the re-saved picked image. A new timestamped path
	 * is chosen each time the image source dialog opens.
	 */
	String TempPicPath;

	// 监听 注册
	ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

	// 参数
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Holds the WebView's pending file chooser callback. The single-Uri form comes from the legacy
	 * openFileChooser overloads and the array form from onShowFileChooser. deliverUploadResult
	 * answers whichever is set and clears it.
	 */
	ValueCallback<Uri[]> mUploadMessageArray;
	AlertDialog dialog;
	/**
	 * Read once when the activity object is created. If storage is not mounted, the upload dialog
	 * only shows a toast.
	 */
	boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	// get from local and memory
	private WebPayResult payResultCallback;

	@SuppressLint("HandlerLeak")
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WebActivity.GO_FUNCTION:
					invokeMessageMethod(msg);
					break;
				case 2:// 弹出选择图片来源的对话框
					showImageSourceDialog();
					break;
				case 120:// 登录成功
					UserInfo userInfo = (UserInfo) msg.getData().getSerializable(USER);
					if (userInfo != null) {
						// Closes the SDK screens before the float ball is added and the game
						// receives the openId and token.
						finishAll();
						ZenvoNoPaySDK.getInstance().addFloatBall();
						sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken());
						Logger.error("HttpUtil", "登录成功");
					}
					break;


				default:
					break;
			}
		}
	};

	/**
	 * Finishes this page first. It then looks up a no-argument method declared on the runtime
	 * class by the name in msg.obj, e.g. "go_charge", and calls it. A missing name or a method
	 * that throws is only printed.
	 */
	protected void invokeMessageMethod(Message msg) {
		try {
			finish();
			String name = (String) msg.obj;
			Method method = this.getClass().getDeclaredMethod(name);
			method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller passes an int key into ObjectStore for the pay callback, and with no extra
		// the key defaults to 0. FunPayResult runs this callback later.
		payResultCallback = (WebPayResult) ObjectStore.get(getIntent().getIntExtra(STORED_PAY_RESULT_OBJ, 0));
		setContainerBackgroundWhite();
		// Relies on onCreateView having assigned webView. Color 0 is transparent, so the white
		// container shows through.
		webView.setBackgroundColor(0);
		WebViewConfigurator.configureBasic(this, webView);
		WebViewConfigurator.configureAdvanced(this, webView);
		setupFinishOnClick();
	}

	/**
	 * 结束一级页面
	 */
	private void setupFinishOnClick() {
		if (getIntent().getBooleanExtra(FINISH_ONE, false)) {
			getBackView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Runs on the JavaScript bridge thread. A parsed user is stored in memory and on disk before
	 * the success message is posted, so the SDK already holds the user when onLoginSuccess fires
	 * on the main thread. A parse failure calls onLoginFailure directly from this thread.
	 */
	private void handleLoginResult(String data) {
		UserInfo userInfo = UserInfo.newUserInfoWithData(data);
		if (userInfo != null) {
			ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
			UserInfoStore.getInstance(getActivity()).saveUserInfo(userInfo);
			if (sdkListener != null) {
				Message msg = new Message();
				msg.what = 120;
				Bundle b = new Bundle();
				b.putSerializable(USER, userInfo);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		} else {
			Logger.error(TAG, "登录失败");
			if (sdkListener != null) {
				sdkListener.onLoginFailure("user:json" +ZenvoNoPaySDK.getString("af_parse_exception"));
			}
		}
	}

	// 加载网页填充内容
	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView() {
		@SuppressLint("JavascriptInterface") View layout = inflateViewByXML("activity_webview");
		webView = (WebView) findViewByName(layout, "webView");
		errorLayout = (RelativeLayout) findViewByName(layout, "rl_error");
		loadingLayout = (RelativeLayout) findViewByName(layout, "rl_loading");
		errorText = (TextView) findViewByName(layout, "tv_error");
		// Tapping the error text reaches onMyClick, which reloads the page.
		errorText.setOnClickListener(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		//启用应用缓存
		settings.setAppCacheEnabled(true);
		//设置缓存路径
		settings.setAppCachePath(FileDirs.webCacheDir.getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
 		//设置webview支持多窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置编码格式
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadWithOverviewMode(true);
		//加入数据存储
		settings.setDomStorageEnabled(true);
		//启用数据库存储
		settings.setDatabaseEnabled(true);
		// Example: a default UA "X" becomes "X/zenvono_mobile_android_sdk" followed by the app
		// version.
		String oldUA = settings.getUserAgentString();
		settings.setUserAgentString(oldUA + USER_AGENT + PhoneUtil.appVersion);

		Logger.error(TAG, "当前浏览器的ua：" + oldUA + USER_AGENT + PhoneUtil.appVersion);

		// Pages reach the returned object as window.sdk. If getJsCallJavaInterface returns null,
		// no bridge is added.
		if (getJsCallJavaInterface() != null)
			webView.addJavascriptInterface(getJsCallJavaInterface(), "sdk");

		setupWebClients();
		return layout;
	}

	/**
	 * 定义各种 WebClient
	 */
	private void setupWebClients() {
		// set webchrome
		webView.setWebChromeClient(new WebChromeClient() {
			// Legacy chooser hooks without @Override. All three store the single-Uri callback and
			// ask the handler to show the source dialog.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				Log.e(getTag(), "openFileChooser1");
				mUploadMessage = uploadMsg;
				myHandler.sendEmptyMessage(2);
				Log.e(getTag(), "openFileChooser1");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				this.openFileChooser(uploadMsg, "");
				Log.e(getTag(), "openFileChooser2");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				this.openFileChooser(uploadMsg, acceptType);
				Log.e(getTag(), "openFileChooser3");
			}
			// For Android >= 5.0,点击图片上传
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Returning true keeps the request open until deliverUploadResult or the dialog's
				// dismiss listener answers filePathCallback.
				mUploadMessageArray = filePathCallback;
				myHandler.sendEmptyMessage(2);
				Log.e(getTag(), "openFileChooser4");
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.error(TAG, "当前加载进度" + 10 + ":" + newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				Logger.error(TAG, "该网页的标题：" + title);
				// The page title replaces the bar title only when the caller gave none.
				if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE)) && !TextUtils.isEmpty(title))
					setTitleText(title);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   android.webkit.JsResult result) {
				Logger.error(TAG, "onJsConfirm:" + message);
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
				Logger.error(TAG, "onJsAlert:" + message);
				ToastUtil.show(WebActivity.this, message);
				// Confirming at once lets the page's alert() return without a native dialog. The
				// message is only shown as a toast.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
									  android.webkit.JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		// set webclient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// True means the URL was consumed here and the WebView must not load it.
				boolean shouldCallSuperMethod = true;
				Logger.error(TAG, "加载的url----》》" + url);
				if (url.startsWith("zy://")) {
					String name = url.substring(url.lastIndexOf("/") + 1);
					if (name.startsWith("go_")) {
						Message msg = Message.obtain();
						msg.obj = name;
						msg.what = GO_FUNCTION;
						myHandler.sendMessage(msg);
					}
				}else if(url.startsWith("mqqwpa://")){
					//在web端点击联系QQ客户时
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// If no app handles the QQ chat scheme, the link is ignored.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// Any other URL is loaded in this same WebView.
					shouldCallSuperMethod = false;
					view.loadUrl(url);
				}
				return shouldCallSuperMethod;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.error(TAG, "页面加载失败");
				showPageState(ERROR_CONDITION);
				pageLoadFailed = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.error(TAG, "页面加载完成");
				// The success state waits 500 ms and is skipped if onReceivedError flagged this
				// load in the meantime.
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!pageLoadFailed) {
							showPageState(SUCCEED_CONDITION);
						}
					}
				}, 500);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.error(TAG, "页面加载开始:" + url);
				// Updated at each page start, so bridge methods see the host of the page now
				// loading.
				pageHost = Uri.parse(url).getHost();
				showPageState(LOADING_CONDITION);
				pageLoadFailed = false;
			}
		});
	}

	/**
	 * 还原页面
	 */
	@Override
	public void onBackPressed() {
		WebViewBuriedPoint.trackBack(WebViewBuriedPoint.getBuriedPointType(getIntent()));
		// A page launched with the QQ login URL closes on back instead of walking back through web
		// history. Otherwise back first steps through the WebView history while content is shown.
		if (getIntent().getStringExtra(URL).contains(SdkConfig.getQqLoginUrl())) {
			super.onBackPressed();
		} else if (webView.getVisibility() == View.VISIBLE && webView.canGoBack())
			webView.goBack();
		else {
			super.onBackPressed();
		}
	}

	/**
	 * 当前页面与打开时的网页同一站点，即SDK的页面；别的站点的页面拿不到js接口的数据
	 */
	private boolean isSdkPage() {
		String url = getIntent().getStringExtra(URL);
		// Only hosts are compared, so any path or scheme on the launch URL's host counts as an SDK
		// page.
		return TextUtils.equals(pageHost, url == null ? null : Uri.parse(url).getHost());
	}

	/**
	 * 定义js接口
	 */
	private class MyJavaScript implements JSCallJavaInterface {

		@JavascriptInterface
		public void download(String url) {
			Logger.error(getTag(), "下载地址为" + url);
			CommonUtil.openBrowser(WebActivity.this, url);
		}

		@JavascriptInterface
		public void login(String data) {
			// Pages from other hosts cannot log a user in.
			if (!isSdkPage())
				return;
			Logger.error(TAG, "第三方登录返回");
			try {
				try {
					JSONObject obj = new JSONObject(data);
					// Expected shape: {"code":1,"msg":...,"data":"..."}. A missing key throws
					// JSONException and is reported as a parse failure. A code other than 1 only
					// shows msg as a toast.
					int code = obj.getInt("code");
					String msg = obj.getString("msg");
					String user = obj.getString("data");
					if (code == 1) {
						try {
							handleLoginResult(user);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (sdkListener != null) {
						sdkListener.onLoginFailure("user:json" + ZenvoNoPaySDK.getString("af_parse_exception"));
					}
					Logger.error(getTag(), e.getMessage().toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void payResult(boolean ok, String errorMsg) {
			// Moves to the main thread so the game's WebPayResult runs there. Calls from pages on
			// other hosts are ignored.
			if (isSdkPage())
				runOnUiThread(new FunPayResult(ok, errorMsg));
		}

		/**
		 * 返回当前用户的token，未登录或不是SDK的页面时返回空串
		 */
		@JavascriptInterface
		public String requestToken() {
			String token;
			UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
			if (user == null || !isSdkPage())
				token = "";
			else
				token=user.getToken();
			return token;
		}
		@JavascriptInterface
		public String getGameId() {
			return HttpUtil.appId;
		}
	}

	public interface JSCallJavaInterface {
	}

	// 提供给js调用的接口对象
	public JSCallJavaInterface getJsCallJavaInterface() {

		return new MyJavaScript();
	}


	@Override
	public String getSyvotorTitle() {
		String title = getIntent().getStringExtra(TITLE);
		// The agreement page hides the back-to-game control, and the recommend page shows no
		// title.
		if (getString("user_agreement_title").equals(title)) {
			setSyvotorBackGameVisibility(false);
		} else if (getString("user_recommend").equals(title)) {
			title = "";
		}
		return title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebViewBuriedPoint.trackShow(WebViewBuriedPoint.getBuriedPointType(getIntent()));
		Logger.error(getTag(), "onResume");
	}

	/**
	 * 选择上传图片来源的对话框
	 */
	protected void showImageSourceDialog() {
		if (!sdCardMounted)
			ToastUtil.show(this, "SDcard_no_exit");
		else {
			// The path is imageDir + "/" + current millis + ".jpg", so each dialog gets a distinct
			// file.
			TempPicPath = FileDirs.imageDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
			String[] items = new String[]{ZenvoNoPaySDK.getString("af_open_camera"), ZenvoNoPaySDK.getString("af_select_gallery")};
			dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(ZenvoNoPaySDK.getString("af_upload_pic"))
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									launchCamera();
									break;
								case 1:
									pickImageFromGallery();
									break;
							}
						}
					}).create();
			// Dismissing without a choice answers the WebView with null so the page can open the
			// chooser again. launchCamera and pickImageFromGallery remove this listener first,
			// because picking an item also dismisses the dialog.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@SuppressLint("NewApi")
				@Override
				public void onDismiss(DialogInterface dialog) {
					Logger.error(TAG, "onDismiss");
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
					}
					if (mUploadMessageArray != null) {
						mUploadMessageArray.onReceiveValue(null);
					}
				}
			});
			if (activityIsAvailable())
				dialog.show();
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void launchCamera() {
		dialog.setOnDismissListener(null);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//对应android.media.action.IMAGE_CAPTURE，MediaStore.ACTION_IMAGE_CAPTURE---作用：启动相机拍摄照片
		File file = new File(TempPicPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//指定照片输出位置
		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			Uri uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定照片输出位置
		}
		// Request code 2 marks a camera result in onActivityResult.
		startActivityForResult(intent, 2);//对应 MediaStore.ACTION_IMAGE_CAPTURE
	}

	/**
	 * 保存图片到相册
	 */
	private void insertImageIntoGallery() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, TempPicPath);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 打开相册选取
	 */
	private void pickImageFromGallery() {
		dialog.setOnDismissListener(null);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 3 marks a gallery result in onActivityResult.
		startActivityForResult(intent, 3);
	}

	//选择图片上传回跳
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only while a chooser callback is pending.
		if (mUploadMessage != null || mUploadMessageArray != null) {
			Bitmap bitmap = null;
			Uri result = null;
			if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//从相机回传的信息
				// Before N the photo is registered in MediaStore here; from N on it was inserted
				// in launchCamera.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					insertImageIntoGallery();
				}
				File file = new File(TempPicPath);
				if (file.exists()) {
					result = Uri.fromFile(file);
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					Logger.error(getTag(), "result1:" + result);
					Logger.error(getTag(), "path1:" + TempPicPath);
					bitmap = getBitmapFromUri(result, this);
				}
			}
			if (requestCode == 3 && resultCode == Activity.RESULT_OK) {//从相册回传的信息
				result = data == null ? null : data.getData();
				Logger.error(getTag(), "result2:" + result);
				bitmap = getBitmapFromUri(result, this);
			}
			// A decoded picture is written to TempPicPath, and that file's URI is returned, or
			// null if saving failed. If decoding failed, the raw URI is passed on, or null when
			// the request was cancelled.
			if (bitmap != null) {//将图片写入临时文件后回传
				BitmapSaver.save(this, TempPicPath, bitmap, new BitmapSaver.SaveCallback() {

					@Override
					public void onFinish(boolean saved) {
						Uri uri = saved ? Uri.fromFile(new File(TempPicPath)) : null;
						Logger.error(getTag(), "result::" + uri);
						deliverUploadResult(uri);
					}
				});
			} else {
				deliverUploadResult(result);
			}
		}
	}

	/**
	 *
	 * 上传结果至H5的js中
	 * 拍照/选择相册后的回掉接口，给H5封装上传结果
	 * onShowFileChooser需要我们将results传给系统
	 * Api Level 21("Android 5.0")以下,使用mUploadMessage.onReceiveValue(results)传结果
	 */
	private void deliverUploadResult(Uri uri) {
		// Answers one pending callback and clears it so it is not answered twice. The array form
		// gets a one-element array, or null when there is no picture.
		if (mUploadMessage != null) {
			Logger.error(getTag(), "mUploadMessage:" + mUploadMessage);
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		} else if (mUploadMessageArray != null) {
			Logger.error(getTag(), "mUploadMessage_2:" + mUploadMessageArray);
			Uri myUri[] = uri == null ? null : new Uri[]{uri};
			mUploadMessageArray.onReceiveValue(myUri);
			mUploadMessageArray = null;
		}
	}

	/**
	 * Returns null if decoding throws, since every exception is caught here.
	 */
	public static Bitmap getBitmapFromUri(Uri imgUri, Context context) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imgUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 请求页面时网页状态
	 */
	private void showPageState(int stat) {
		loadingLayout.setVisibility((stat == LOADING_CONDITION) ? View.VISIBLE : View.GONE);
		errorLayout.setVisibility((stat == ERROR_CONDITION) ? View.VISIBLE : View.GONE);
		webView.setVisibility((stat == SUCCEED_CONDITION) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onMyClick(View v) {
		if (v == errorText) {
			webView.reload();
		}
	}

	// //////////////充值跳转/////////////////
	public void go_charge() {
		ProtocolUtils.openCharge(this);
	}

	// //////////////官方消息/////////////////
	public void go_message() {
		ProtocolUtils.openMessage(this);
	}

	// //////////////我的优惠券/////////////////
	public void go_coupon() {
		ProtocolUtils.openCoupon(this);
	}

	// //////////////我的礼包/////////////////
	public void go_gift() {
		ProtocolUtils.openGift(this);
	}

	/**
	 * Ends the whole app process, not just this activity.
	 */
	public void go_finish() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * run is final, so subclasses only supply call. Instances are posted with runOnUiThread.
	 */
	private abstract class Fun implements Runnable {
		@Override
		public final void run() {
			call();
		}

		protected abstract void call();
	}

	/**
	 * 给网游支付回调入口
	 */
	public interface WebPayResult {
		void onPayResult(boolean ok, String errorMsg);
	}

	private class FunPayResult extends Fun {
		boolean isSuccessful;
		String msg;

		FunPayResult(boolean isSuccessful, String msg) {
			this.isSuccessful = isSuccessful;
			this.msg = msg;
		}

		@Override
		protected void call() {
			// Does nothing when the launching intent carried no stored callback.
			if (payResultCallback != null)
				payResultCallback.onPayResult(isSuccessful, msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		WebViewBuriedPoint.trackDismiss(WebViewBuriedPoint.getBuriedPointType(getIntent()));
	}
}
