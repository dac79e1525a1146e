/*
 * Adapts the shared game-method flow to the ZenvoNo payment SDK. applicationInit reads the app id
 * and key from config and starts the SDK; startInit then registers the channel and, on the UI
 * thread, calls sdkInit with one listener that routes init, login, logout and pay results to the
 * inherited listeners. startLogin opens the ZenvoNo login on the UI thread, doPay turns a game
 * order into a ZenvoNo order, and saveRoleInfo reports role entry or level-up. appId and
 * currentActivity are shared state that must be set before the SDK calls that use them.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import mobi.zendanix.integrate.order.GameOrder;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

/**
 * ZenvoNo channel adapter. applicationInit must run before startInit, because appId is read there
 * and handed to setupChannel and pay.
 */
public class BaseGameMethod extends DefaultGameMethod {

    /**
     * A missing AF_APPID key leaves it as the "" fallback; pay stamps it on every PayInfo and the
     * login-success callback passes it to notifyLogin.
     */
    private String appId;

    private String appKey;

    protected BaseGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Overwrites any appId the caller put on payInfo before the superclass handles the
        // payment.
        payInfo.setAppId(appId);
        super.pay(activity, payInfo);
    }

    @Override
    public String getChannelLabel() {
        return getInnerChannelLabel();
    }

    @Override
    public String getInnerChannelLabel() {
        return "zenvono";
    }

    @Override
    public String getVersion() {
        return "4.4.2";
    }

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        try {
            appId = config.optString("AF_APPID", "");
            appKey = config.optString("AF_APPKEY", "");
            // The cast throws if the context is not an Application; the exception is caught and
            // printed, but appId and appKey were already read above, so they keep their values.
            ZenvoNoSDK.init((Application) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startInit(final Activity activity) {
        currentActivity = activity;
        // setupChannel runs on the calling thread, and only the SDK init is posted to the UI
        // thread, so init may complete after startInit returns.
        setupChannel(activity, appId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk(activity);
            }
        });
    }

    private void initSdk(final Activity activity) {
        // One listener handles all SDK events for the session; init callbacks call initListener
        // directly, while login failure, login cancel and pay results are first posted to the UI
        // thread.
        ZenvoNoSDK.sdkInit(activity, new ZenvoNoSDKListener() {
            @Override
            public void onInitSuccess() {
                log("zenvono onInitSuccess");
                initListener.onInitSuccess();
            }

            @Override
            public void onInitFailure(String errorMsg) {
                log("zenvono onInitFailure");
                // The SDK error text is dropped; the listener always gets code -1 and a fixed
                // message.
                initListener.onInitFailed(-1, "初始化失败");
            }

            @Override
            public void onLoginSuccess(String openId, String token) {
                log("ZenvoNo onLoginSuccess");
                // Hands appId plus the SDK openId and token to the shared notifyLogin flow; unlike
                // the failure paths, this call is not posted to the UI thread.
                BaseGameMethod.this.notifyLogin(activity, appId, openId, token, "");
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                log("ZenvoNo onLoginFailure：" + errorMsg.trim());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onLoginFailed(-1, "登录失败");
                    }
                });
            }

            @Override
            public void onLoginCancel() {
                log("ZenvoNo onLoginCancel");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onLoginCancel();
                    }
                });
            }

            @Override
            public void onChangeUser() {
                // An account switch from the SDK is handled as a logout through
                // DefaultGameMethod.logout.
                BaseGameMethod.super.logout(activity);
            }

            @Override
            public void onLogout() {
                // exit() below only calls ZenvoNoSDK.Logout; the exit listener is fired from here
                // with code 0, and only when one is set.
                showMessage("确定退出");
                clearLoginInfo();
                if(exitListener != null)
                    exitListener.onExit(0, "exit");
            }

            @Override
            public void onPreventWallowQuery(String s) {

            }

            @Override
            public void onRealNameRegister(String s) {

            }

            @Override
            public void onPaySuccess(String sdkOrderId) {
                log("支付提示：订单  " + sdkOrderId + "  已支付成功");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPaySuccess();
                    }
                });
            }

            @Override
            public void onPayFailure(String sdkOrderId) {
                log("支付提示：订单  " + sdkOrderId + "  支付失败");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPayFailed(-1, "支付失败");
                    }
                });
            }

            @Override
            public void onPayCancel() {
                log("支付取消");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPayCancel();
                    }
                });
            }

            @Override
            public void onPayUnderway(String sdkOrderId) {
                // An in-progress payment is only logged; payListener hears nothing until success,
                // failure or cancel arrives.
                log("支付进行中");
            }
        });
    }

    /**
     * CsdkGameMethod forwards here every activity result it does not handle itself.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void exit(Activity activity) {
        ZenvoNoSDK.Logout(activity);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
    }

    @Override
    protected void startLogin(final Activity activity) {
        // super.startLogin runs before currentActivity is set; the SDK login is then posted to the
        // UI thread, and its result arrives through the listener registered in initSdk.
        super.startLogin(activity);
        currentActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginSdk(activity);
            }
        });
    }

    private void loginSdk(Activity activity) {
        ZenvoNoSDK.Login(activity);
    }

    @Override
    protected void doPay(Activity activity, PayInfo payInfo, GameOrder orderInfo) {
        // Formats with two decimals using a dot as the decimal separator, e.g. 6 gives "6.00" and 30
        // gives "30.00".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The coin name fills both the third and the fourth OrderInfo argument, and the order id
        // comes from GameOrder, not from the caller's cpOrderId.
        OrderInfo info = new OrderInfo(orderInfo.getOrderId(), df.format(payInfo.getTotalFee()),payInfo.getCoinName(), payInfo.getCoinName());
        // Payment notifications for every order go to this one fixed server URL.
        ZenvoNoSDK.pay(activity, info, "http://www.sdk.example/api/lyzh/pay_notify");
    }

    @Override
    public void saveRoleInfo(Activity activty, RoleInfo roleInfo) {
        // The superclass gets the role even when activity or roleInfo is null; the null checks
        // below only stop the ZenvoNo report.
        super.saveRoleInfo(activty, roleInfo);
        if (activty == null) {
            String s = "saveRoleInfo() activty is null";
            log(s);
            return;
        }
        if (roleInfo == null) {
            String s = "saveRoleInfo() roleInfo is null";
            log(s);
            return;
        }
        int roleLevel;

        try {
            // The level is parsed before roleType is checked, so a non-numeric level such as "Lv3"
            // ends the method with a printed stack trace and no scene log, while "3" gives 3.
            roleLevel = Integer.parseInt(roleInfo.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        boolean empty = TextUtils.isEmpty(roleInfo.getRoleType());

        if (empty) {
            String s = "角色调用场景为空";
            log(s);
        } else {

            // "enterServer" sends the full role data, with areaId before the server name;
            // "levelUp" reports only the level, with the fixed tag "default"; any other scene
            // sends nothing.
            if (empty || roleInfo.getRoleType().equals("enterServer")) {
                ZenvoNoSDK.setRoleData(activty, roleInfo.getRoleId(), roleInfo.getRoleName(), roleLevel, roleInfo.getAreaId(), roleInfo.getArea());
            } else if (roleInfo.getRoleType().equals("levelUp")) {
                ZenvoNoSDK.roleUpgrade(activty, roleLevel, "default");
            }
        }
    }
}
