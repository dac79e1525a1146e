// Stand-in for the Yijie channel SDK's SFOnlineHelper (login, logout, pay, exit, role data, lifecycle).
// Login signs in the channel account kept in the "sfonline" preferences (key "user", "sfuser1" when unset)
// with a new session token; the channel pay shows the order and answers unpaid (failed); there is no
// channel exit window; the role data it is told is reported (stubs.vendor.Reports).
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

import stubs.vendor.Reports;

public class SFOnlineHelper {
    private static final String TAG = "SFOnline";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static SFOnlineLoginListener loginListener;
    private static SFOnlineUser user;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(final Activity activity, final String cpInfo) {
        final SFOnlineLoginListener listener = loginListener;
        if (listener == null) {
            Log.e(TAG, "login without a login listener");
            return;
        }
        String account = activity.getSharedPreferences("sfonline", Activity.MODE_PRIVATE).getString("user", "sfuser1");
        if (user == null || !user.getChannelUserId().equals(account)) {
            user = new SFOnlineUser(account, UUID.randomUUID().toString());
        }
        final SFOnlineUser signedIn = user;
        main.post(new Runnable() {
            public void run() {
                if (signedIn.getChannelUserId().isEmpty()) {
                    listener.onLoginFailed("no channel account", cpInfo);
                } else {
                    listener.onLoginSuccess(signedIn, cpInfo);
                }
            }
        });
    }

    public static void logout(Activity activity, final String cpInfo) {
        final SFOnlineLoginListener listener = loginListener;
        if (user == null || listener == null) {
            return;
        }
        user = null;
        main.post(new Runnable() {
            public void run() {
                listener.onLogout(cpInfo);
            }
        });
    }

    public static void pay(Activity activity, int priceFen, String name, int count, final String callbackInfo,
                           String callbackUrl, final SFOnlinePayResultListener listener) {
        Toast.makeText(activity, String.format("易接支付：%s x%d,%d.%02d元", name, count, priceFen / 100, priceFen % 100),
                Toast.LENGTH_SHORT).show();
        Log.i(TAG, "pay " + priceFen + " " + name + " " + count + " " + callbackInfo);
        main.post(new Runnable() {
            public void run() {
                listener.onFailed("unpaid: the payment was cancelled");
            }
        });
    }

    public static void exit(Activity activity, final SFOnlineExitListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onNoExiterProvide();
            }
        });
    }

    public static void setData(Activity activity, String key, String value) {
        Reports.add(TAG, "setData " + key + " " + value);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
                                   String zoneName) {
        Reports.add(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }
}
