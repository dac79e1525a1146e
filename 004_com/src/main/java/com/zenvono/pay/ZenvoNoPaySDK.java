/*
 * Serves as the entry point a game calls for init, login, payment, role and event reporting, and
 * logout. init loads the app id, key and channel from a JSON APK comment or from manifest
 * meta-data, then starts device info and server config once permissions allow. When
 * com.zenvono.sdk.Dispatcher loads at construction, most calls go to it and the built-in screens,
 * float ball and dialogs are skipped. Otherwise login picks a sub-account switch, a silent token
 * login or a login screen, and each success passes through setUserInfo. syvotorLogin does nothing
 * until init sets isInitOK, and payment needs cpInfo from init.
 */
package com.zenvono.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.base.http.EventRequestBody;
import com.zenvono.base.http.RequestParams;
import com.zenvono.base.http.ResultCallback;
import com.zenvono.device.Logger;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.CheckPermissionActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.LoginOneKeyActivity;
import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.UCenterActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.analytics.OrderReporter;
import com.zenvono.pay.api.AFParams;
import com.zenvono.pay.api.ActivityLifecycleDefault;
import com.zenvono.pay.api.IDispatcher;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.listener.OnGuideRealCancelListener;
import com.zenvono.pay.listener.OnGuideRealSuccessListener;
import com.zenvono.pay.dialog.BindPhoneDialog;
import com.zenvono.pay.dialog.DialogManager;
import com.zenvono.pay.dialog.LogoutDialog;
import com.zenvono.pay.dialog.RealNameTipDialog;
import com.zenvono.pay.dialog.RealNameVerifyDialog;
import com.zenvono.pay.dialog.UpdateDialog;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.RoleInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiCallback;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SdkCache;
import com.zenvono.pay.utils.SdkDirectory;
import com.zenvono.pay.utils.SpHelper;
import com.zenvono.pay.utils.StringUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.view.LoadingDialog;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.wequick.small.Small;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZenvoNoPaySDK类(SDK单例类)，包含初始化、登录、支付、登出、注销等方法
 *
 */
@SuppressWarnings("JavaDoc")
public class ZenvoNoPaySDK {

    /**
     * Key looked up in the APK comment JSON and in the manifest meta-data; when present, its value
     * goes to HttpUtil.dataEyeAppId.
     */
    public static final String DATA_EYE_APPID = "DATA_EYE_APPID";
    public static final String DATA_EYE_CHANNEL = "DEA_";

    public List<PayMethod> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<PayMethod> payMethodList) {
        this.payMethodList = payMethodList;
    }

    /**
     * Rebuilt by createOrder from the "pay_methods" array of each order response that has one. A
     * response without that array leaves the previous list in place.
     */
    public List<PayMethod> payMethodList;

    public static void setDebugMode(boolean debugMode) {
        ZenvoNoPaySDK.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    static {
        // Runs once when the class loads. A file named log.en under SdkDirectory.root turns
        // logging on, and a file named debug.en turns debug mode on. This block comes before the
        // instance field in the source, so the flags are set before the singleton's constructor
        // runs. The debugMode field declared below has no initializer, so this value is not
        // overwritten later in static initialization.
        File f1 = new File(SdkDirectory.root, "log.en");
        boolean logMode = f1.exists();
        f1 = new File(SdkDirectory.root, "debug.en");
        boolean debugMode = f1.exists();
        Logger.setEnabled(logMode);
        ZenvoNoPaySDK.setDebugMode(debugMode);
    }

    /**
     * The game's callbacks. When it is null, init stops after SdkCache and OrderReporter, and most
     * result paths skip their callbacks.
     */
    private ZenvoNoSDKListener sdkListener;
    private static boolean debugMode;

    public ZenvoNoSDKListener getSdkListener() {
        return sdkListener;
    }

    public void setSdkListener(ZenvoNoSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * Set by syvoTorPay. Both listeners re-run createOrder with the pending order once the
     * real-name flow succeeds or is cancelled.
     */
    private OnGuideRealSuccessListener guideRealSuccessListener;
    private OnGuideRealCancelListener guideRealCancelListener;

    public OnGuideRealSuccessListener getOnGuideRealSuccessListener() {
        return guideRealSuccessListener;
    }

    public void setOnGuideRealSuccessListener(OnGuideRealSuccessListener guideRealSuccessListener) {
        this.guideRealSuccessListener = guideRealSuccessListener;
    }

    public OnGuideRealCancelListener getOnGuideRealCancelListener() {
        return guideRealCancelListener;
    }

    public void setOnGuideRealCancelListener(OnGuideRealCancelListener guideRealCancelListener) {
        this.guideRealCancelListener = guideRealCancelListener;
    }

    /**
     * Loads the dispatcher by reflection. Any exception, such as a missing class or a failed
     * instantiation, leaves dispatcher null, and the SDK then runs its own login, pay and UI
     * flows. The dispatcher is only assigned here, so the choice holds for the life of the
     * instance.
     */
    private ZenvoNoPaySDK() {
        try {
            dispatcher = (IDispatcher) Class.forName("com.zenvono.sdk.Dispatcher").newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Created eagerly when the class loads, after the static block above has read the marker
     * files.
     */
    private static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();
    private IDispatcher dispatcher;

    public static ZenvoNoPaySDK getInstance() {
        return instance;
    }

    /**
     * The current user. setUserInfo replaces it on each login, changeAccount marks it offline, and
     * setRoleData attaches the reported role to it.
     */
    private UserInfo userInfo;
    private CPInfo cpInfo;
    private static String rnd = "";
    /**
     * Set to true only after a successful init, either directly in init or by SdkListenerProxy
     * when the dispatcher reports success. syvotorLogin checks it first.
     */
    public static boolean isInitOK;
    private static boolean hideAccount;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo newUser) {
        // Forces status 1, which makes isLogin true. newUser must not be null. The user is then
        // cached by SdkCache and passed to OrderReporter.
        newUser.setStatus(1);
        ZenvoNoPaySDK.getInstance().userInfo = newUser;
        SdkCache.saveUser(newUser);
        OrderReporter.reportAccount(newUser);
    }

    public static String getRnd() {
        return rnd;
    }

    public static void setRnd(String rnd) {
        ZenvoNoPaySDK.rnd = rnd;
    }


    public CPInfo getCPInfo() {
        return cpInfo;
    }

    public void setCPInfo(CPInfo cpInfo) {
        ZenvoNoPaySDK.getInstance().cpInfo = cpInfo;
    }

    public boolean isLogin() {
        // Only status 1 counts as logged in. changeAccount sets status 0, so isLogin turns false
        // after an account change.
        return null != userInfo && userInfo.getStatus() != 0 && userInfo.getStatus() == 1;//是否是在线用户
    }

    /**
     * Set by init and again by syvotorLogin on the non-dispatcher path. It is the context for the
     * float ball, lifecycle hooks, dialogs and login pages, even when a method receives a
     * different activity.
     */
    private Activity gameActivity;
    /**
     * Checked before adding or removing the float ball in the lifecycle hooks, and reset to false
     * when the game activity is destroyed.
     */
    public static boolean isAdd = false;

    public Activity getGameActivity() {
        return gameActivity;
    }


    /**
     * 初始化，请在活动的OnCreate方法里面调用
     *
     * @param activity 主activity,请传入游戏应用的主activity，否则会影响您的数据统计
     * @param listener SDK回调接口
     */
    public void init(Activity activity, ZenvoNoSDKListener listener) {
        // The activity and listener are stored before anything else so that the failure callbacks
        // below can reach the listener.
        this.gameActivity = activity;
        setSdkListener(listener);
        // A non-empty APK comment is treated as JSON config and takes precedence. An empty comment
        // falls back to manifest meta-data.
        String comment = CommonUtil.readApkComment(activity);
        if (TextUtils.isEmpty(comment)) {
            try {
                loadMetaData(this.gameActivity);
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                // a meta-data bundle without AF_CHANNELID fails here too, and the init goes no further
                e.printStackTrace();
                if (sdkListener != null) {
                    sdkListener.onInitFailure("metaData" + ZenvoNoPaySDK.getString("af_msg_exception"));
                }
                return;
            }
        } else {
            try {
                // Only the comment's length is logged, not its content, because the content holds
                // the app key.
                Log.e(this.getClass().getSimpleName(), "comment:" + comment.length());
                parseComment(comment);
            } catch (JSONException e) {
                try {
                    // A malformed comment falls back to meta-data. If that also fails,
                    // onInitFailure is reported, but unlike the empty-comment branch there is no
                    // return, so init goes on.
                    loadMetaData(this.gameActivity);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                    if (sdkListener != null) {
                        sdkListener.onInitFailure("metaData" + ZenvoNoPaySDK.getString("af_msg_exception"));
                    }
                }
                Logger.info(this.getClass().getSimpleName(), "json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                e.printStackTrace();
            }
        }
        // These two run whenever config loading did not return early, even with a null listener.
        SdkCache.init(activity);
        OrderReporter.init(activity);
        // All remaining setup needs a listener. With a null listener, PhoneUtil and SdkConfig are
        // never initialized and isInitOK stays false, so syvotorLogin does nothing.
        if (sdkListener != null) {
            //获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23, permissions are checked at run time. Only a missing storage
                // permission shows a toast, because the phone-state check passes an empty tip.
                boolean sdCardPermission = checkPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this.gameActivity.getString(ResourceUtil.getStringId(this.gameActivity, "missing_sd_permssion")));
                boolean phoneStatePermission = checkPermission(activity, android.Manifest.permission.READ_PHONE_STATE, "");
                if (sdCardPermission && phoneStatePermission) {
                    PhoneUtil.init((Context) activity);
                    SdkConfig.init(activity);
                } else {
                    // Two fixed slots: index 0 holds storage and index 1 holds phone state. A
                    // permission that is already granted leaves its slot null. Once
                    // CheckPermissionActivity has the permissions, initAfter performs the
                    // PhoneUtil and SdkConfig setup skipped here.
                    String[] permissions = new String[2];
                    if (!sdCardPermission) {
                        permissions[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    }
                    if (!phoneStatePermission) {
                        permissions[1] = android.Manifest.permission.READ_PHONE_STATE;
                    }
                    Intent openCheckPermission = new Intent(this.gameActivity, CheckPermissionActivity.class);
                    openCheckPermission.putExtra("permissions", permissions);
                    this.gameActivity.startActivity(openCheckPermission);
                }
            } else {
                // Below API 23, permissions are granted at install, so setup runs at once.
                PhoneUtil.init((Context) activity);
                SdkConfig.init(activity);
            }
            // With a dispatcher, init finishes inside the dispatcher and the proxy sets isInitOK.
            // Without one, success is reported right away, even when permissions are still
            // pending. In this branch the callback fires before isInitOK is set.
            if (hasDispatcher()) {
                dispatcher.init(activity, new SdkListenerProxy(listener));
            } else {
                listener.onInitSuccess();
                isInitOK = true;
            }
        }
    }

    /**
     * 切换账号，游戏切换到登录界面或主界面时调用
     */
    public void changeAccount(Activity activity) {
        // With a dispatcher, the whole change is delegated. Otherwise the user is marked offline
        // in memory and in UserDao, so the next syvotorLogin treats the stored user as not online.
        if (hasDispatcher()) {
            dispatcher.changeAccount(activity);
        } else {
            if (null != userInfo) {
                userInfo.setStatus(0);
                UserDao.getInstance(activity).setOffline(userInfo.getUcId());
            }
            // The ball is removed from the game activity before the manager is released. Then
            // every SDK activity and dialog is closed, and only then is the game told about the
            // change.
            removeFloatball();
            FloatBallManager.getInstance().release();
            BaseActivity.finishAll();//移除所有activity
            DialogManager.dismissAll();
            if (sdkListener != null) {
                sdkListener.onChangeUser();//切换账号回调
            }
        }
    }


    /**
     * 支付，游戏内部调用SDK支付接口，UI后由SDK自己绘制
     *
     * @param activity    上下文
     * @param orderInfo   订单实体(由游戏SDK决定)
     * @param notifyUrl   游戏的支付结果服务器通知地址
     */
    public void syvoTorPay(final Activity activity, final OrderInfo orderInfo, final String notifyUrl) {
        // Without cpInfo (no config loaded) or an order, payment returns silently, with no toast
        // and no listener callback.
        if (null == cpInfo) {
            return;
        }
        if (null == orderInfo) {
            return;
        }
        // Role fields come from the logged-in user's reported role. With no user in memory the map
        // stays empty and the order is created without role fields. A user without a role is
        // refused with a toast.
        final HashMap<String, String> roleMap = new HashMap<>();
        if (userInfo != null) {
            if (userInfo.getRole() == null) {
                ToastUtil.show(activity, getString("order_need_role"));
                return;
            }
            roleMap.put("zone_id", userInfo.getRole().zoneId);
            roleMap.put("zone_name", userInfo.getRole().zoneName);
            roleMap.put("role_id", userInfo.getRole().roleId);
            roleMap.put("role_name", userInfo.getRole().roleName);
            roleMap.put("role_level", String.valueOf(userInfo.getRole().level));
        }
        // Replaced on every pay call and bound to this order, so finishing real-name verification
        // creates the order again with the same arguments.
        setOnGuideRealSuccessListener(new OnGuideRealSuccessListener() {
            @Override
            public void onGuideRealSuccess() {
                Logger.info("ZenvoNoPaySDK", "onGuideRealSuccess:重新创建了订单");
                createOrder(activity, roleMap, orderInfo, notifyUrl);
            }
        });
        boolean pay_passive;
        boolean pay_conditional;
        // Any failure reading the real-name config, such as missing config or a missing key, skips
        // real-name handling and creates the order at once.
        try {
            pay_passive = SdkConfig.getRealNameConfig().getBoolean("pay_enforce");//被动强制
            pay_conditional = SdkConfig.getRealNameConfig().getBoolean("pay_need");//主动触发
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("ZenvoNoPaySDK", "直接创建订单");
            createOrder(activity, roleMap, orderInfo, notifyUrl);//直接创建订单
            return;
        }
        // The cancel listener is set only when verification is requested (pay_need) but not
        // enforced (pay_enforce). In that case cancelling the prompt still creates the order.
        if (!pay_passive && pay_conditional && userInfo != null && !userInfo.isRealName()) {
            setOnGuideRealCancelListener(new OnGuideRealCancelListener() {
                @Override
                public void onGuideRealCancel() {
                    Logger.info("ZenvoNoPaySDK", "onGuideRealCancelListener:重新创建订单");
                    createOrder(activity, roleMap, orderInfo, notifyUrl);
                }
            });
        }
        // Example: pay_need true and a user who is not real-name verified shows the tip dialog,
        // and the order waits for a guide listener. pay_need false creates the order directly. If
        // StringUtil.canShowDialog is false, neither a dialog nor an order results.
        if (pay_conditional && userInfo != null && !userInfo.isRealName()) {
            RealNameTipDialog dialog = new RealNameTipDialog(activity);
            if (StringUtil.canShowDialog(activity)) {
                dialog.show();
            }
        } else {
            Logger.info("ZenvoNoPaySDK", "直接创建订单");
            createOrder(activity, roleMap, orderInfo, notifyUrl);//直接创建订单
        }

    }

    /**
     * 创建订单
     *
     * @param activity    上下文
     * @param roleMap     角色信息
     * @param orderInfo   订单实体
     * @param notifyUrl   游戏服务器回调地址
     */
    private void createOrder(final Activity activity, HashMap<String, String> roleMap, final OrderInfo orderInfo, final String notifyUrl) {
        // The dialog appears in onStart and is dismissed on error or result. Each step first
        // checks that the activity is not finishing.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("提交中...");
        // Parameters are signed by ApiClient.signInterceptor. product_type is always 0, and the
        // role fields are added only when a map is given.
        RequestParams.RequestParamsBuilder paramsBuilder = RequestParams.builder(ApiClient.signInterceptor);
        paramsBuilder.put("notify_url", notifyUrl);
        paramsBuilder.put("vorderid", orderInfo.getOrderId());
        paramsBuilder.put("subject", orderInfo.getGoodsName());
        paramsBuilder.put("body", orderInfo.getGoodsDesc());
        paramsBuilder.put("fee", orderInfo.getPayAmount());
        paramsBuilder.put("product_type", 0);
        if (roleMap != null) {
            paramsBuilder.putAll(roleMap);
        }
        ApiCallback apiCallback = new ApiCallback(activity) {
            @Override
            public void onStart() {
                Logger.debug(tag, "创建订单....");
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResult(int code, String response) {
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    Logger.info(tag, "订单内容：" + response.toString());
                    // Code 1 means the server created the order and the response is its JSON,
                    // which must contain order_id.
                    if (code == 1) {
                        JSONObject order = new JSONObject(response);
                        String generateOrderId = order.getString("order_id");
                        orderInfo.setGenerateOrderId(generateOrderId);
                        // "iap" is optional and defaults to false.
                        boolean iap = false;
                        if (order.has("iap")) {
                            iap = order.getBoolean("iap");
                        }
                        // In-app payment goes to the dispatcher only when both the dispatcher
                        // exists and the server set iap. Any other case opens the SDK's own pay
                        // screen.
                        if (hasDispatcher() && iap) {
                            AFParams afParams = new AFParams();
                            afParams.put("pay_amount", orderInfo.getPayAmount());
                            afParams.put("goods_name", orderInfo.getGoodsName());
                            afParams.put("cp_order_id", orderInfo.getOrderId());
                            afParams.put("goods_desc", orderInfo.getGoodsDesc());
                            afParams.put("order_id", orderInfo.getGenerateOrderId());
                            dispatcher.pay(activity, afParams);
                        } else {
                            if (order.has("pay_methods")) {
                                payMethodList = new ArrayList<>();
                                JSONArray payMethods = order.getJSONArray("pay_methods");
                                // Each entry needs api, pay_type and type strings. A missing key
                                // throws JSONException, which is caught below. That leaves the
                                // list partly filled and opens no pay screen.
                                for (int i = 0; i < payMethods.length(); i++) {
                                    JSONObject jsonObject = payMethods.getJSONObject(i);
                                    PayMethod payMethod = new PayMethod();
                                    payMethod.setApi(jsonObject.getString("api"));
                                    payMethod.setPayType(jsonObject.getString("pay_type"));
                                    payMethod.setType(jsonObject.getString("type"));
                                    payMethodList.add(payMethod);
                                }
                            }
                            Logger.debug(tag, "创建订单成功");
                            // The pay screen receives the order, the notify URL, the raw response
                            // and the server-side order id.
                            Intent intent = new Intent(activity, GamePayActivity.class);
                            intent.putExtra("orderInfo", orderInfo);
                            intent.putExtra("notifyUrl", notifyUrl);
                            intent.putExtra("orderResponse", response);
                            intent.putExtra("payment_id", generateOrderId);
                            activity.startActivity(intent);
                        }
                    } else {
                        // On a failed creation, setGenerateOrderId was not called, so onPayFailure
                        // gets whatever generated id the order already held.
                        ToastUtil.show(activity, response);
                        sdkListener.onPayFailure(orderInfo.getGenerateOrderId());
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. The dialog is already dismissed and the game
                    // gets no callback.
                    e.printStackTrace();
                }
            }
        };
        ServerApi.getPayOrder(paramsBuilder.build(), null, apiCallback);
    }


    /**
     * 登录安锋，游戏登录时调用SDK的登录方法
     *
     * @param activity 上下文
     */
    public void syvotorLogin(Activity activity) {
        Logger.info("ZenvoNoPaySDK","isInitOK:"+isInitOK);
        // Every call before a successful init is ignored.
        if (isInitOK) {
            if (hasDispatcher()) {
                dispatcher.login(activity);
            } else {
                this.gameActivity = activity;
                Logger.info("ZenvoNoPaySDK", "user from memory:" + userInfo);
                // A pending sub-account switch on the in-memory user takes priority over the
                // stored users.
                if (isLogin() && !TextUtils.isEmpty(userInfo.getSwitchSubId())) {
                    switchSubAccount(activity, userInfo.getSwitchSubId());
                } else {
                    // The first stored user drives the choice, so the order UserDao returns
                    // matters.
                    List<UserInfo> localUsers = UserDao.getInstance(this.gameActivity).getUsers();//从数据库读取本地用户
                    //判断是否本地用户是否为空
                    if (!localUsers.isEmpty()) {
                        UserInfo local_userInfo = localUsers.get(0);
                        if (local_userInfo != null) {
                            Logger.info("ZenvoNoPaySDK", "user--from database:" + local_userInfo.toString());
                            // Decision tree. An empty username opens one-key login. An empty token
                            // opens the password login page. A token, the "isMemory" preference
                            // (default true) and status 1 together give a silent token login. Any
                            // other case with a token opens the token login page. A null first
                            // user shows nothing.
                            if (!TextUtils.isEmpty(local_userInfo.username)) {
                                if (!TextUtils.isEmpty(local_userInfo.token)) {
                                    if (SpHelper.getBoolean(gameActivity, "isMemory", true)) {
                                        if (local_userInfo.getStatus() == 1) {
                                            loginWithToken(activity, local_userInfo);
                                        } else {
                                            openTokenLoginPage(activity, local_userInfo);
                                        }
                                    } else {
                                        openTokenLoginPage(activity, local_userInfo);
                                    }
                                } else {
                                    openLoginPage(local_userInfo);
                                }
                            } else {
                                Logger.info("ZenvoNoPaySDK", "找到在线用户但username为空");
                                Intent intent = new Intent(gameActivity, LoginOneKeyActivity.class);
                                gameActivity.startActivity(intent);
                                gameActivity.overridePendingTransition(0, 0);
                            }
                        }
                    } else {
                        Logger.info("ZenvoNoPaySDK", "没找到在线用户2");
                        Intent intent = new Intent(gameActivity, LoginOneKeyActivity.class);
                        gameActivity.startActivity(intent);
                    }
                }
            }
        }
    }

    private void switchSubAccount(final Activity activity, String subId) {
        // Logs in as the given sub account. On success it replaces the current user, saves it,
        // shows a toast and calls onLoginSuccess. Unlike loginWithToken, it does not add the float
        // ball.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(getString(("af_sub_id_switching")));
        RequestParams params = RequestParams.builder(ApiClient.signInterceptor)
                .put("user_sub_id", subId).build();
        ServerApi.loginSub(params, null, new ApiCallback(activity) {
            @Override
            public void onStart() {
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(int code, String response) {
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (code == 1) {
                    UserInfo user_newUser = UserInfo.newUserInfoWithData(response);
                    if (user_newUser != null) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(user_newUser);
                        UserDao.getInstance(activity).save(user_newUser);
                        // The sub id is cleared after saving. userInfo holds this same object, so
                        // the next syvotorLogin will not switch sub accounts again.
                        user_newUser.setSwitchSubId(null);
                        Toast.makeText(activity, ZenvoNoPaySDK.getString("af_switch_succ"), Toast.LENGTH_SHORT).show();
                        if (sdkListener != null) {
                            sdkListener.onLoginSuccess(user_newUser.getOpenId(), user_newUser.getToken());
                        }
                    } else {
                        // A response that cannot be parsed is routed to onError, which dismisses
                        // the dialog and shows the message as a toast.
                        onError(code, "json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                    }
                } else {
                    // A non-1 code shows the server text but gives the game no callback.
                    Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 通过token去登录
     *
     * @param activity
     * @param user_newUser
     */
    private void loginWithToken(final Activity activity, final UserInfo user_newUser) {
        // The dialog cannot be closed by an outside touch while the token is checked.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "af_loading")));
        loadingDialog.setCanceledOnTouchOutside(false);
        RequestParams params = RequestParams.builder(ApiClient.signInterceptor)
                .put("_token", user_newUser.getToken()).build();
        ServerApi.loginToken(params, null, new ApiCallback(activity) {
            @Override
            public void onStart() {
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Every failure, including a non-1 code or an unparsable response passed in from
                // onResult, reports onLoginFailure and then falls back to the password login page
                // for the same stored user.
                Logger.info(tag, "登录失败");
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(s);
                }
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                openLoginPage(user_newUser);
            }

            @Override
            public void onResult(int i, String response) {
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (i == 1) {
                    // This user is parsed from the response and shadows the stored user passed in.
                    // The stored one is still what onError uses for the login page.
                    UserInfo user_newUser = UserInfo.newUserInfoWithData(response);
                    if (user_newUser != null) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(user_newUser);
                        UserDao.getInstance(activity).save(user_newUser);
                        if (sdkListener != null) {
                            // The float ball, with its bind-phone and real-name dialogs, is added
                            // only when a listener exists, just before the game hears of the
                            // login.
                            ZenvoNoPaySDK.getInstance().addFloatBall();
                            sdkListener.onLoginSuccess(user_newUser.getOpenId(), user_newUser.getToken());
                        }
                    } else {
                        onError(i, "json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                    }
                } else {
                    onError(i, response);
                }
            }
        });
    }


    /**
     * 打开token登录页面
     *
     * @param activity 上下文
     * @param userInfo 用户实体
     */
    private void openTokenLoginPage(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, LoginUseTokenActivity.class);
        // The mobile number is preferred as the displayed account name, with the username as
        // fallback.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            intent.putExtra("username", userInfo.getUsername());
        } else {
            intent.putExtra("username", userInfo.getMobile());
        }
        intent.putExtra("token", userInfo.getToken());
        activity.startActivity(intent);
    }

    /**
     * 打开登录页面
     *
     * @param local_user 本地用户
     */
    private void openLoginPage(UserInfo local_user) {
        // Opened from gameActivity rather than from the caller. The stored password is passed only
        // when one exists.
        Intent intent = new Intent(gameActivity, LoginActivity.class);
        if (!TextUtils.isEmpty(local_user.mobile)) {
            intent.putExtra("username", local_user.getMobile());
        } else {
            intent.putExtra("username", local_user.getUsername());
        }
        if (!TextUtils.isEmpty(local_user.password)) {
            intent.putExtra("password", local_user.password);
        }
        gameActivity.startActivity(intent);
    }


    private void parseComment(String commentStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(commentStr);
        // AF_APPID is read as an int and stored as its decimal string. AF_APPKEY and AF_CHANNELID
        // are required. A missing key throws, and init then falls back to meta-data, which
        // overwrites any values already written here.
        HttpUtil.appId = String.valueOf(jsonObject.getInt("AF_APPID"));
        String appKey = jsonObject.getString("AF_APPKEY");
        HttpUtil.appkey = appKey;
        HttpUtil.retailer = jsonObject.get("AF_CHANNELID").toString();
        // Optional. When absent, HttpUtil.dataEyeAppId keeps whatever it held before.
        if (jsonObject.has(DATA_EYE_APPID)) {
            HttpUtil.dataEyeAppId = jsonObject.getString(DATA_EYE_APPID);
        }
        // OrderReporter pulls its own keys through opt, which yields null for absent keys instead
        // of throwing.
        OrderReporter.readKeys(jsonObject::opt);
        CPInfo cpInfo = new CPInfo();
        cpInfo.setAppId(HttpUtil.appId);
        cpInfo.setAppKey(appKey);
        setCPInfo(cpInfo);
        Logger.info("ZenvoNoPaySDK", "Comment:productid:" + HttpUtil.appId);
        // The key itself is never logged. Only "***" marks that it is set.
        Logger.info("ZenvoNoPaySDK", "Comment:appkey:" + (TextUtils.isEmpty(appKey) ? "" : "***"));
        Logger.info("ZenvoNoPaySDK", "Comment:retailer::" + HttpUtil.retailer);
        Logger.info("ZenvoNoPaySDK", "Comment:dataEyeAppId:" + HttpUtil.dataEyeAppId);

    }

    private void loadMetaData(Activity activity) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
        Bundle bundle = appInfo.metaData;
        // If the manifest has no meta-data, nothing is set and cpInfo stays null, so syvoTorPay
        // returns without doing anything.
        if (null != bundle) {
            // Bundle.getInt returns 0 when AF_APPID is absent or not an int, which gives an app id
            // of "0".
            HttpUtil.appId = String.valueOf(bundle.getInt("AF_APPID"));
            String appKey = bundle.getString("AF_APPKEY");
            HttpUtil.appkey = appKey;
            if (bundle.containsKey(DATA_EYE_APPID)) {
                HttpUtil.dataEyeAppId = bundle.getString(DATA_EYE_APPID);
            }
            Logger.info("ZenvoNoPaySDK", "meta:id" + HttpUtil.appId);
            Logger.info("ZenvoNoPaySDK", "meta:appKey" + (TextUtils.isEmpty(appKey) ? "" : "***"));
            // Read after appId and appKey are already stored, so a missing channel id, which makes
            // get return null, leaves those two set.
            HttpUtil.retailer = bundle.get("AF_CHANNELID").toString();
            Logger.info("ZenvoNoPaySDK", "meta:channelId::" + HttpUtil.retailer);
            Logger.info("ZenvoNoPaySDK", "meta:dataEyeAppId:" + HttpUtil.dataEyeAppId);
            // Same key lookup as parseComment, using the bundle as the source.
            OrderReporter.readKeys(bundle::get);
            CPInfo cpInfo = new CPInfo(HttpUtil.appId, appKey);
            setCPInfo(cpInfo);
        }
    }

    public void addFloatBall() {
        // With a dispatcher, no float ball, welcome toast or post-login dialogs are shown.
        if (hasDispatcher()) {
            return;
        }
        FloatBallManager.getInstance().prepare();
        // Hooks the game activity's lifecycle. On pause the ball is removed and the tracking agent
        // paused. On resume the ball is re-added for a logged-in user. On destroy the ball state
        // is reset and released.
        Small.registerSetUpActivityLifecycleCallbacks(gameActivity, new ActivityLifecycleDefault() {
            @Override
            public void activityOnPause() {
                super.activityOnPause();
                Logger.info("ZenvoNoPaySDK", "activityOnPause");
                try {
                    // Tracking failures are swallowed so that they cannot break the lifecycle
                    // hooks.
                    DCTrackingAgent.pause(gameActivity);
                } catch (Exception e) {
                }
                if (isAdd) {
                    Logger.info("ZenvoNoPaySDK", "移除浮动球");
                    FloatBallManager.getInstance().remove(gameActivity);
                }
                FloatBallManager.getInstance().setForeground(false);
            }

            @Override
            public void activityOnResume() {
                Logger.info("ZenvoNoPaySDK", "activityOnResume");
                try {
                    DCTrackingAgent.resume(gameActivity);
                } catch (Exception e) {
                }
                if (!isAdd && isLogin()) {
                    Logger.info("ZenvoNoPaySDK", "增加浮动球");
                    FloatBallManager.getInstance().add(gameActivity);
                }
                FloatBallManager.getInstance().setForeground(true);
            }

            @Override
            public void activityOnStart() {
                Logger.info("ZenvoNoPaySDK", "activityOnStart");
            }

            @Override
            public void activityOnStop() {
                Logger.info("ZenvoNoPaySDK", "activityOnStop");
            }

            @Override
            public void activityOnDestroy() {
                Logger.info("ZenvoNoPaySDK", "activityOnDestroy");
                isAdd = false;
                FloatBallManager.getInstance().release();
            }
        });
        // Shows the ball at once unless the flag says it is already added.
        if (!isAdd) {
            FloatBallManager.getInstance().add(gameActivity);
        }
        showLoginToast(gameActivity);
        FloatBallManager.getInstance().setForeground(true);
        // Stored in seconds, matching currentTime below. Example: last 1000, now 4600, interval
        // 3600 gives a gap of 3600, which is not below the interval, so the bind prompt may show.
        long lastBindTime = SpHelper.getLong(gameActivity, "bindtime", 0L);//弹框的时间
        Logger.info("ZenvoNoPaySDK", "上次弹框时间:" + lastBindTime);
        long currentTime = System.currentTimeMillis() / 1000;
        Logger.info("ZenvoNoPaySDK", "当前弹框时间:" + currentTime);
        Logger.info("ZenvoNoPaySDK", "时间间隔:" + (currentTime - lastBindTime));
        // Every key read here must exist. A JSONException skips all dialogs, including the guide
        // dialog.
        try {

            JSONObject bind_phone = SdkConfig.getBindPhoneConfig();
            Logger.info("ZenvoNoPaySDK", "bind_phone:" + bind_phone.toString());
            boolean need = bind_phone.getBoolean("need");
            boolean enforce = bind_phone.getBoolean("enforce");
            long interval = bind_phone.getLong("interval");
            JSONObject jsonObject = SdkConfig.getRealNameConfig();
            Logger.info("ZenvoNoPaySDK", "real_name:" + jsonObject.toString());
            boolean real_name_need = jsonObject.getBoolean("need");
            boolean real_name_enforce = jsonObject.getBoolean("enforce");
            BindPhoneDialog bindPhoneDialog = null;
            // The bind dialog is skipped when binding is not needed, the user already has a mobile
            // number, or the gap since the last prompt is below the interval. Math.abs makes a
            // stored time in the future count by its distance too.
            if (!need || !TextUtils.isEmpty(userInfo.getMobile()) || Math.abs(currentTime - lastBindTime) < interval) {
            } else {
                Logger.info("ZenvoNoPaySDK", "可以弹框");
                if (gameActivity.isFinishing()) return;
                // The dialog can be dismissed unless binding is enforced. The prompt time is saved
                // only when the dialog is actually shown.
                bindPhoneDialog = new BindPhoneDialog(gameActivity, !enforce);
                bindPhoneDialog.show();
                SpHelper.putLong(gameActivity, "bindtime", currentTime);
            }
            RealNameVerifyDialog realNameVerifyDialog = null;
            // Created but not shown yet, so that it can follow the bind dialog.
            if (real_name_need && !userInfo.isRealName) {
                if (gameActivity.isFinishing()) return;
                realNameVerifyDialog = new RealNameVerifyDialog(gameActivity, !real_name_enforce, true);
            }
            // Dialogs run in a chain: bind phone, then real name, then the guide. Each stage
            // starts the next from its dismiss listener, and any stage that is absent is skipped.
            if (bindPhoneDialog != null) {
                final RealNameVerifyDialog finalRealNameVerifyDialog = realNameVerifyDialog;
                bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (finalRealNameVerifyDialog != null) {
                            if (gameActivity.isFinishing()) return;
                            finalRealNameVerifyDialog.show();
                            finalRealNameVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    GuideDialogManager.getInstance().show(gameActivity);
                                }
                            });
                        } else {
                            GuideDialogManager.getInstance().show(gameActivity);
                        }
                    }
                });
            } else if (realNameVerifyDialog != null) {
                if (gameActivity.isFinishing()) return;
                realNameVerifyDialog.show();
                realNameVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GuideDialogManager.getInstance().show(gameActivity);
                    }
                });
            } else {
                GuideDialogManager.getInstance().show(gameActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示登录成功提醒
     *
     * @param activity
     */
    private void showLoginToast(Activity activity) {
        // A custom toast at the top centre with the welcome text. The first characters are
        // coloured, as many as the username has. Example: "abc" colours characters 0 to 3 of the
        // formatted text.
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "view_login_toast"), null);
        TextView tv_msg = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "tv_msg"));
        String welcome;
        welcome = String.format(Locale.ENGLISH, activity.getString(ResourceUtil.getStringId(activity, "welcome_game")), userInfo.getUsername());
        tv_msg.setText(CommonUtil.buildColorText(welcome, Color.parseColor("#06be77"), 0, userInfo.getUsername().length()));
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 添加角色信息，游戏玩家成功进入游戏，选择服務器并创建好角色，或玩家等级提升，角色信息变化时调用
     *
     * @param activity          上下文
     * @param role_id           角色id
     * @param role_name         角色名
     * @param role_level        角色等级
     * @param zoneld            区服id
     * @param zoneName          区服名
     */
    public void setRoleData(Activity activity, String role_id, String role_name, int role_level, String zoneld, String zoneName) {
        // Nothing is reported again when the current user already has this role, name and level.
        if (userInfo != null && userInfo.getRole() != null && userInfo.getRole().level == role_level
                && TextUtils.equals(userInfo.getRole().roleId, role_id) && TextUtils.equals(userInfo.getRole().zoneId, zoneld)
                && TextUtils.equals(userInfo.getRole().roleName, role_name)) {
            return;
        }
        // An illegal role id or zone id stops the report with a toast, and nothing reaches the
        // dispatcher or the server.
        if (StringUtil.isIllegal(role_id) || StringUtil.isIllegal(zoneld)) {
            ToastUtil.show(getApplication(), getString("role_id_illegal"));
            return;
        }
        if (StringUtil.isIllegal(zoneld)) {
            ToastUtil.show(getApplication(), getString("zone_id_illegal"));
            return;
        }
        // The dispatcher also receives the data, but the report below is still sent to the SDK's
        // own server.
        if (hasDispatcher()) {
            dispatcher.setRoleData(activity, role_id, role_name, role_level, zoneld, zoneName);
        }
        RequestParams.RequestParamsBuilder paramsBuilder = RequestParams.builder(ApiClient.signInterceptor);
        paramsBuilder.put("zone_id", zoneld);
        paramsBuilder.put("zone_name", zoneName);
        paramsBuilder.put("role_id", role_id);
        paramsBuilder.put("role_level", String.valueOf(role_level));
        paramsBuilder.put("role_name", role_name);
        // Callbacks use gameActivity, so init must have run first. Errors are ignored silently.
        ApiCallback apiCallback = new ApiCallback(gameActivity) {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onResult(int code, String response) {
                if (code == 1) {
                    // Only a successful report replaces the in-memory role. syvoTorPay and
                    // roleUpgrade read it later.
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.zoneId = zoneld;
                    roleInfo.zoneName = zoneName;
                    roleInfo.roleId = role_id;
                    roleInfo.roleName = role_name;
                    roleInfo.level = role_level;
                    if (userInfo != null) {
                        ZenvoNoPaySDK.getInstance().userInfo.setRole(roleInfo);
                    }
                    Logger.info(tag, "角色上传成功");
                } else {
                    ToastUtil.show(getApplication(), response);
                }
            }
        };
        ServerApi.reportRole(paramsBuilder.build(), null, apiCallback);
    }


    /**
     * The rest of init once CheckPermissionActivity has the permissions: device info and the server config.
     */
    public void initAfter() {
        // Must run after init has set gameActivity.
        PhoneUtil.init((Context) gameActivity);
        SdkConfig.init(gameActivity);
    }

    /** The update that the server config announces. */
    public void handleUpdate(JSONObject updateJson) {
        showUpdateDialog(updateJson);
    }

    void showUpdateDialog(JSONObject updateJson) {
        // With a dispatcher, update prompts are left to it.
        if (hasDispatcher()) {
            return;
        }
        try {
            Logger.info("ZenvoNoPaySDK", "UPDATE");
            // No dialog appears without a live game activity. The update JSON needs down_url,
            // version and force_update, otherwise nothing is shown.
            if (gameActivity != null && !gameActivity.isFinishing()) {
                Logger.info("ZenvoNoPaySDK", "UPDATE:" + updateJson);
                UpdateDialog updateDialog = new UpdateDialog(gameActivity, updateJson.getString("down_url"), updateJson.getString("version"), updateJson.getBoolean("force_update"));
                updateDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销登录
     *
     * @param activity 上下文
     */
    public void syvotorLogout(Activity activity) {
        // A missing or finishing activity ends the call before the dispatcher is consulted.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hasDispatcher()) {
            dispatcher.logout(activity);
            return;
        }
        if (activity.isFinishing()) return;
        // Without a dispatcher, logout is a confirmation dialog rather than an immediate action.
        LogoutDialog logoutDialog = new LogoutDialog(activity);
        logoutDialog.show();
    }

    /**
     * 查看用户信息
     *
     * @param activity 上下文
     */
    public void syvotorViewUserInfo(Activity activity) {
        activity.startActivity(new Intent(activity, UCenterActivity.class));
    }

    /**
     * 退出游戏时调用
     */
    public void gameLogout() {
        // Unlike changeAccount, the stored user is not marked offline and open dialogs are not
        // dismissed.
        if (hasDispatcher()) {
            return;
        }
        removeFloatball();
        BaseActivity.finishAll();
        if (sdkListener != null) {
            sdkListener.onLogout();
        }
    }


    /**
     * 隐藏切换账号,切换账号可用时调用
     */
    public void hideChangeAccount() {
        hideAccount = false;
    }

    public static boolean isHideAccount() {
        return hideAccount;
    }

    /**
     * 查询防沉迷
     *
     * @param activity 上下文
     */
    public void preventWallowQuery(Activity activity) {
        // Builds a hand-written JSON reply for the game. result is 2 for an adult, 1 for a
        // logged-in minor and 0 when no user is logged in, with status success or fail. Example:
        // {"status":"success","msg":"<af_age_tip text>","result":2}.
        if (hasDispatcher()) return;
        Logger.info("ZenvoNoPaySDK", "preventWallowQuery");
        StringBuilder stringBuilder;
        if (isLogin()) {
            if (userInfo.isAdult) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("{\"status\":\"success\",\"msg\":\"");
                stringBuilder.append(getString("af_age_tip"));
                stringBuilder.append("\",\"result\":2}");
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("{\"status\":\"success\",\"msg\":\"");
                stringBuilder.append(getString("af_age_tip1"));
                stringBuilder.append("\",\"result\":1}");
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("{\"status\":\"fail\",\"msg\":\"");
            stringBuilder.append(getString("af_age_tip2"));
            stringBuilder.append("\",\"result\":0}");
        }
        // The reply goes through the listener, not as a return value.
        sdkListener.onPreventWallowQuery(stringBuilder.toString());
    }

    /**
     * 实名注册
     *
     * @param activity 上下文
     */
    public void realNameRegister(Activity activity) {
        if (hasDispatcher()) return;
        Logger.info("ZenvoNoPaySDK", "realNameRegister");
        if (activity.isFinishing()) return;
        // Opened on demand with the arguments true and false, unlike the login-time dialog, which
        // passes !enforce and true.
        RealNameVerifyDialog dialog = new RealNameVerifyDialog(activity, true, false);
        dialog.show();
    }

    public void removeFloatball() {
        if (hasDispatcher()) {
            return;
        }
        // Removes the ball from gameActivity, not from any caller-supplied activity.
        FloatBallManager.getInstance().remove(gameActivity);
    }

    /**
     * 角色升级
     *
     * @param activity          上下文
     * @param newest_level      角色等级
     * @param level_name        角色等级名
     */
    public void roleUpgrade(final Activity activity, int newest_level, String level_name) {
        Logger.info("ZenvoNoPaySDK", "newest_level:" + newest_level + ",level_name:" + level_name);
        // An empty level name is rejected with a toast.
        if (TextUtils.isEmpty(level_name)) {
            ToastUtil.show(getApplication(), getString("role_level_is_not_empty"));
        } else {
            if (userInfo != null && userInfo.getRole() != null) {
                RoleInfo roleInfo = userInfo.getRole();
                // Either an equal level name or an equal level counts as unchanged. Example: a
                // stored level of 10 and newest_level 10 return early even when the name differs.
                if (level_name.equals(roleInfo.levelName) || newest_level == roleInfo.level) {
                    return;
                }
            }
            // Without a dispatcher, the upgrade is re-sent as a role report, reusing the stored
            // role's ids and names with the new level. Without a stored role, nothing is sent. The
            // level name itself is not sent.
            if (!hasDispatcher()) {
                if (userInfo != null && userInfo.getRole() != null) {
                    RoleInfo roleInfo = userInfo.getRole();
                    setRoleData(activity, roleInfo.roleId, roleInfo.roleName, newest_level, roleInfo.zoneId, roleInfo.zoneName);
                }
            }
        }
    }

    public String getOpenId() {
        // An empty string, never null, when no user is logged in.
        String openId = "";
        if (isLogin()) {
            openId = userInfo.getOpenId();
        }
        return openId;
    }

    /**
     * 重置支付状态，支付接口异常返回调用
     *
     * @param activity 上下文
     */
    public void resetPayStatus(Activity activity) {
        // Logs the call and changes no state.
        Logger.info("ZenvoNoPaySDK", "resetPayStatus");
    }

    /**
     * 统计游戏行为
     *
     * @param activity 上下文
     * @param action   游戏行为
     * @param map      游戏行为附加参数
     */
    public void onEvent(Activity activity, final String action, Map<String, String> map) {
        Logger.info("ZenvoNoPaySDK", "onEvent,action:" + action);
        // Each event is cached locally by SdkCache first, then sent to the server.
        SdkCache.onEvent(action, map);
        Map<String, String> params = buildEventParams(action, map);
        RequestParams.RequestParamsBuilder paramsBuilder = RequestParams.builder(ApiClient.signInterceptor);
        RequestParams requestParams = paramsBuilder.putAll(params).build();
        EventRequestBody eventRequestBody = new EventRequestBody();
        // This callback receives the raw body, so the code is parsed here. Parse errors and
        // failures are only logged.
        ServerApi.getOnEvent(requestParams, eventRequestBody, new ResultCallback<String>() {
            @Override
            public void onStart() {
                Logger.info("ZenvoNoPaySDK", "-----统计行为begin----");
            }

            @Override
            public void onError(int code, String msg) {
                Logger.info("ZenvoNoPaySDK", "-----统计行为fail----");
            }

            @Override
            public void onResult(String response) {
                Logger.info("ZenvoNoPaySDK", "-----统计行为end----");
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 1) {
                        Logger.info("ZenvoNoPaySDK", action + ":统计行为生效");
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    private Map<String, String> buildEventParams(String action, Map<String, String> map) {
        // Example: action "levelUp" with {a=1} gives {event=levelUp, data={"a":"1"}}. A null or
        // empty map gives only the event key.
        Map<String, String> params = new HashMap<>();
        params.put("event", action);
        if (null != map && !map.isEmpty()) {
            try {
                JSONObject json = new JSONObject();
                List<String> keys = new ArrayList<String>(map.keySet());
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    String value = map.get(key);
                    json.put(key, value);
                }
                params.put("data", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public void firstSpecialAction(Activity activity, Map<String, String> map) {
        // Fixed action names routed through onEvent.
        onEvent(activity, "firstSpecialAction", map);
    }

    public void secondSpecialAction(Activity activity, Map<String, String> map) {
        onEvent(activity, "secondSpecialAction", map);
    }

    public void thirdSpecialAction(Activity activity, Map<String, String> map) {
        onEvent(activity, "thirdSpecialAction", map);
    }

    public void openSDKActivity(Activity activity, int type) {
        Logger.info("ZenvoNoPaySDK", "openSDKActivity");
        // Type mapping: 0 user centre, 1 messages, 2 gift web page with its URL and title, 3
        // recharge, 4 cards, 5 gift bag. Any other type sets no target class. The class is set
        // with gameActivity, but the intent is started from the caller.
        if (hasDispatcher()) return;
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(gameActivity, MessageActivity.class);
        } else if (type == 5) {
            intent.setClass(gameActivity, GameGiftBagActivity.class);
        } else if (type == 3) {
            intent.setClass(gameActivity, RechargeActivity.class);
        } else if (type == 2) {
            intent.setClass(gameActivity, WebActivity.class);
            intent.putExtra("url", SdkConfig.getGiftUrl());
            intent.putExtra("title", getString("syvotor_float_menu_gift"));
        } else if (type == 4) {
            intent.setClass(gameActivity, CardActivity.class);
        } else if (type == 0) {
            intent.setClass(gameActivity, UCenterActivity.class);
        }
        activity.startActivity(intent);
    }

    public String getChannelID() {
        Logger.info("ZenvoNoPaySDK", "getChannelID");
        // Holds the channel id that init read from the comment or the meta-data.
        return HttpUtil.retailer;
    }

    /**
     * Wraps the game's listener only when a dispatcher is present, so that the dispatcher's
     * results reach the game. Each method forwards its arguments unchanged.
     */
    private class SdkListenerProxy implements ZenvoNoSDKListener {
        ZenvoNoSDKListener listener;

        SdkListenerProxy(ZenvoNoSDKListener listener) {
            this.listener = listener;
        }

        /**
         * The proxy adds one behaviour of its own: it sets isInitOK before forwarding. A game that
         * calls syvotorLogin from its onInitSuccess callback therefore gets past the isInitOK gate.
         */
        @Override
        public void onInitSuccess() {
            isInitOK = true;
            listener.onInitSuccess();
        }

        @Override
        public void onInitFailure(String msg) {
            listener.onInitFailure(msg);
        }

        @Override
        public void onLoginSuccess(String uid, String token) {
            listener.onLoginSuccess(uid, token);
        }

        @Override
        public void onLoginFailure(String msg) {
            listener.onLoginFailure(msg);
        }

        @Override
        public void onLoginCancel() {
            listener.onLoginCancel();
        }


        @Override
        public void onChangeUser() {
            listener.onChangeUser();
        }

        @Override
        public void onLogout() {
            listener.onLogout();
        }

        @Override
        public void onPreventWallowQuery(String msg) {
            listener.onPreventWallowQuery(msg);
        }

        @Override
        public void onRealNameRegister(String msg) {
            listener.onRealNameRegister(msg);
        }

        @Override
        public void onPaySuccess(String orderId) {
            listener.onPaySuccess(orderId);
        }

        @Override
        public void onPayFailure(String orderId) {
            listener.onPayFailure(orderId);
        }

        @Override
        public void onPayCancel() {
            listener.onPayCancel();
        }

        @Override
        public void onPayUnderway(String orderId) {
            listener.onPayUnderway(orderId);
        }
    }

    private boolean hasDispatcher() {
        // Fixed at construction, because the constructor is the only place that assigns
        // dispatcher.
        return null != dispatcher;
    }

    /**
     * checkSelfPermission on Activity exists from API 23, and init calls this only under that
     * version check.
     */
    @TargetApi(23)
    private boolean checkPermission(Activity activity, String permission, String tip) {
        boolean checkPermission = true;
        int permissionResult = activity.checkSelfPermission(permission);
        Logger.info("ZenvoNoPaySDK", "Permission---" + permissionResult);
        // Returns false for any result other than granted. A toast appears only when a tip is
        // given.
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(tip)) {
                Logger.info("ZenvoNoPaySDK", tip);
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
            checkPermission = false;
        }
        return checkPermission;
    }


    public static Resources getResources() {
        // Resources come from Small's application context rather than from the game activity.
        return Small.getContext().getResources();
    }

    public static Application getApplication() {
        return Small.getContext();
    }

    /** The orientation of the game's screen, which the SDK's screens follow. */
    public static int gameOrientation = android.content.res.Configuration.ORIENTATION_UNDEFINED;

    /** Set by a web game that the float ball menu can reload; null hides the menu's refresh item. */
    public Runnable webRefreshListener;

    public void gameRefresh() {
        // Does nothing when no web game has set a refresh listener.
        if (webRefreshListener != null) {
            webRefreshListener.run();
        }
    }

    public static int getViewId(String id_str) {
        // Each helper below maps a resource name to its id through ResourceUtil, then reads the
        // resource from the application context.
        return ResourceUtil.getIdId(getApplication(), id_str);
    }

    public static android.graphics.drawable.Drawable getDrawable(String id_str) {
        // Passes a null theme, so the drawable is loaded without theme attributes.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getApplication(), id_str), null);
    }

    public static String getString(String id_str) {
        return getResources().getString(ResourceUtil.getStringId(getApplication(), id_str));
    }

    public static String[] getStringArray(String id_str) {
        return getResources().getStringArray(ResourceUtil.getArrayId(getApplication(), id_str));
    }

    public static boolean getBool(String id_str) {
        return getResources().getBoolean(ResourceUtil.getBoolId(getApplication(), id_str));
    }

}
