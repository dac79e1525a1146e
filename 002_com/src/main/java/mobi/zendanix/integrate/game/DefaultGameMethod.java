package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import mobi.zendanix.integrate.manager.IntegrateManager;
import mobi.zendanix.integrate.order.GameOrder;
import mobi.zendanix.integrate.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's side of the channel layer: keeps the listeners, the config and the login, and runs each call
 * through the steps that a channel (a subclass) fills in: startInit, setupChannel, startLogin, doPay.
 * applicationInit must run first (from the Application), then onCreate from the game's activity.
 */
public class DefaultGameMethod {
    private static final String TAG = "zendanix";
    private static final String VERSION = "1.0.0";
    /** The config key of the zendanix server (see Constants.ZENDANIX_SERVER). */
    private static final String KEY_SERVER = "ZENDANIX_SERVER";

    protected static DefaultGameMethod instance;
    private static int screenOrient = Configuration.ORIENTATION_PORTRAIT;
    private static boolean debug;

    protected Context context;
    /** The config: the application's meta-data in the manifest (AF_APPID, AF_APPKEY, ZENDANIX_GAME_ID, ...). */
    protected JSONObject config = new JSONObject();
    protected Activity currentActivity;
    protected GameSDKInitListener initListener;
    protected GameSDKLoginListener loginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKPaymentListener payListener;
    protected GameSDKExitListener exitListener;

    private String gameName;
    private String loginAccount;

    protected DefaultGameMethod(Context context) {
        this.context = context;
    }

    /** The instance that GameMethod.getInstance(Context) created; null before. */
    public static DefaultGameMethod getInstance() {
        return instance;
    }

    public static void setScreentOrient(int orient) {
        screenOrient = orient;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        logoutListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        payListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    /** Reads the config from the manifest's meta-data, and the device and version that requests carry. */
    public void applicationInit(Context context) {
        this.context = context;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    config.put(key, String.valueOf(meta.get(key)));
                }
            }
            Constants.APP_VERSION_NAME = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            log("applicationInit: " + e);
        }
        Constants.ZENDANIX_SERVER = config.optString(KEY_SERVER, "");
        Constants.ZENDANIX_GAME_ID = config.optString("ZENDANIX_GAME_ID", "");
        Constants.ZENDANIX_PACKET_ID = config.optString("ZENDANIX_PACKET_ID", "");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Constants.DEVICE_ID = androidId == null ? "" : androidId;
    }

    public void onCreate(Activity activity) {
        currentActivity = activity;
        activity.setRequestedOrientation(screenOrient == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        log("onCreate " + gameName);
        startInit(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /** The channel's init; without a channel the game is ready at once. */
    protected void startInit(Activity activity) {
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    protected void setupChannel(Activity activity, String appId) {
        Constants.CHANNEL_SDK_VERSION = getVersion();
        log("setupChannel " + getChannelLabel() + " " + getVersion() + " appId=" + appId);
    }

    public void login(Activity activity) {
        currentActivity = activity;
        startLogin(activity);
    }

    /** The channel's login screen. */
    protected void startLogin(Activity activity) {
        log("startLogin");
    }

    /** Logs the user out and opens the login again, so that another account can log in. */
    public void logout(Activity activity) {
        clearLoginInfo();
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
        login(activity);
    }

    public void exit(Activity activity) {
        if (exitListener != null) {
            exitListener.onExit(0, "exit");
        }
    }

    /** Makes the game's order, then pays it through the channel. */
    public void pay(Activity activity, PayInfo payInfo) {
        currentActivity = activity;
        GameOrder order = IntegrateManager.getInstance().createOrder(payInfo);
        order.setLoginAccount(loginAccount);
        order.setPayChannel(getChannelLabel());
        log("pay " + order);
        doPay(activity, payInfo, order);
    }

    protected void doPay(Activity activity, PayInfo payInfo, GameOrder orderInfo) {
        if (payListener != null) {
            payListener.onPayFailed(-1, "没有可用的支付渠道");
        }
    }

    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        log("saveRoleInfo " + roleInfo);
    }

    public void gainGameCoin(Activity activity, GameCoinInfo coinInfo) {
        log("gainGameCoin " + coinInfo);
    }

    public void consumeGameCoin(Activity activity, GameCoinInfo coinInfo) {
        log("consumeGameCoin " + coinInfo);
    }

    public String getChannelLabel() {
        return "default";
    }

    public String getInnerChannelLabel() {
        return "default";
    }

    public String getVersion() {
        return VERSION;
    }

    public String getZendanixVersion() {
        return VERSION;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public DeviceInfo getDeviceInfo(Activity activity) {
        return new DeviceInfo(activity);
    }

    /** The channel's login has succeeded: the game gets the account and the channel's token. */
    protected void notifyLogin(Activity activity, String appId, String openId, String token, String ext) {
        loginAccount = openId;
        log("login " + openId + " appId=" + appId + (ext == null || ext.isEmpty() ? "" : " " + ext));
        if (loginListener != null) {
            loginListener.onLoginSuccess(new UserInfo(openId, token));
        }
    }

    public void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
            System.out.println(TAG + ": " + msg);
        }
    }

    /** A short message to the user, on the UI thread. */
    public void showMessage(final String msg) {
        final Context where = currentActivity != null ? currentActivity : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(where, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (currentActivity != null) {
            currentActivity.runOnUiThread(show);
        } else {
            show.run();
        }
    }

    public void clearLoginInfo() {
        loginAccount = null;
    }
}
