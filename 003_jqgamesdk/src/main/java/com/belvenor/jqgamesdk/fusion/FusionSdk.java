/*
 * Single shared instance that connects the JqGame layer to ZenvoNoSDK and to the server. initSdk
 * hands ZenvoNoSDK an MKCallback, and later SDK events reach this class through it. A platform
 * login result is exchanged with the server by requestFusionLogin. pay first asks the server to
 * create an order and passes it to ZenvoNoSDK.pay only on success; the payment outcome comes back
 * through onPaySuccess or onPayFailure. Login state lives in SdkSession. logout and onChangeUser
 * share the loggingOut flag, so calling logout before the account-change event decides whether the
 * process survives it.
 */
package com.belvenor.jqgamesdk.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.SdkCallbacks;
import com.belvenor.jqgamesdk.config.SdkSession;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.zenvono.pay.entity.OrderInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Routes JqGame calls to ZenvoNoSDK and to the server's fusion login and order requests. Results
 * reach the game only through SdkCallbacks.
 */
public class FusionSdk {

    /**
     * volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance and only one instance is created.
     */
    private static volatile FusionSdk instance;
    /**
     * Set by logout and cleared by the next onChangeUser, which lets that one account change pass
     * without ending the process.
     */
    private boolean loggingOut = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private FusionSdk() {
    }

    public static FusionSdk getInstance() {
        if (instance == null) {
            synchronized (FusionSdk.class) {
                if (instance == null) {
                    instance = new FusionSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Clears sessionKey, token and userName before reporting, so a failed login leaves no earlier
     * session in SdkSession. The callback is skipped if none is registered.
     */
    private void notifyLoginFailure(String message) {
        SdkSession.sessionKey = "";
        SdkSession.token = "";
        SdkSession.userName = "";
        if (SdkCallbacks.loginCallback != null) {
            SdkCallbacks.loginCallback.onFail(message);
        }
    }

    /**
     * Exchanges the platform uid and sessionKey for a server login. A request error goes through
     * onError, where the login_fail message is both reported and shown as a toast.
     */
    private void requestFusionLogin(String uid, String sessionKey) {
        RetrofitUtils.getInstance().fusionLogin(RequestBuilder.getInstance().buildFusionLogin(uid, sessionKey), new Observer<ResultContent<ResultFusionLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultFusionLoginBody> resultContent) {
                handleLoginResponse(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                String message = ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string"));
                notifyLoginFailure(message);
                ToastUtils.show(message);
            }

            @Override
            public void onComplete() {
            }

            private void handleLoginResponse(ResultContent<ResultFusionLoginBody> resultContent) {
                // Only "00000" reports success, and only the three listed codes report failure.
                // Any other response code produces no callback, so the game's login callback is
                // never called for it.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000": {
                        ResultFusionLoginBody resultFusionLoginBody = resultContent.getBody();
                        notifyLoginSuccess(resultFusionLoginBody.getUid(), resultFusionLoginBody.getUserName(), resultFusionLoginBody.getToken());
                        break;
                    }
                    case "30047":
                    case "30010":
                    case "30002": {
                        String message = ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string"));
                        notifyLoginFailure(message);
                        ToastUtils.show(message);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The token is stored even when no callback is registered, but userName is stored only when a
     * callback exists.
     */
    private void notifyLoginSuccess(String uid, String userName, String token) {
        SdkSession.token = token;
        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (SdkCallbacks.loginCallback != null) {
            SdkSession.userName = userName;
            SdkCallbacks.loginCallback.onSuccess(loginInfo);
        }
    }

    /**
     * Shows the toast before notifying, so the user sees the message even if no pay callback is
     * set.
     */
    private void notifyPayFailure(String message) {
        ToastUtils.show(message);
        if (SdkCallbacks.payCallback != null) {
            SdkCallbacks.payCallback.onFail(message);
        }
    }

    private void notifyPaySuccess(String message) {
        if (SdkCallbacks.payCallback != null) {
            SdkCallbacks.payCallback.onSuccess(message);
        }
    }

    public void onHostCreate(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Receives the ZenvoNoSDK events for the instance registered in initSdk. Login cancel, pay
     * cancel, pay underway and the two query events do nothing.
     */
    private class MKCallback implements ZenvoNoSDKListener {


        @Override
        public void onInitSuccess() {
            SdkCallbacks.notifyInitSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("init_success", "string")));
        }

        @Override
        public void onInitFailure(String errorMsg) {
            // The platform's errorMsg is replaced by the local init_fail string.
            SdkCallbacks.notifyInitFailure(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
        }

        @Override
        public void onLoginSuccess(String uid, String sessionKey) {
            requestFusionLogin(uid, sessionKey);
        }

        @Override
        public void onLoginCancel() {

        }

        @Override
        public void onLoginFailure(String errorMsg) {
            // Unlike the server failure path, this passes the platform's own message and shows no
            // toast.
            notifyLoginFailure(errorMsg);
        }

        @Override
        public void onLogout() {
            // The process is ended only when an exit listener is set, and only after its onExit
            // returns.
            if (JqGame.sOnExitListener != null) {
                JqGame.sOnExitListener.onExit();
                Process.killProcess(Process.myPid());
            }
        }

        @Override
        public void onPaySuccess(String orderCode) {
            notifyPaySuccess(orderCode);
        }

        @Override
        public void onPayFailure(String errorMsg) {
            notifyPayFailure(errorMsg);
        }

        @Override
        public void onPayCancel() {

        }

        @Override
        public void onPayUnderway(String orderCode) {

        }

        @Override
        public void onPreventWallowQuery(String msg) {

        }

        @Override
        public void onRealNameRegister(String msg) {

        }

        @Override
        public void onChangeUser() {
            // an account change started by logout() is expected; any other one ends the process
            if (FusionSdk.this.loggingOut) {
                FusionSdk.this.loggingOut = false;
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    public void onHostStart(Activity activity) {

    }

    public void onHostResume(Activity activity) {

    }

    public void placeOrder(ResultAddOrderBody orderBody) {
        // Locale.US forces a dot as the decimal separator, and the pattern forces two decimals,
        // e.g. "12.5" becomes "12.50". A non-numeric amount makes parseDouble throw
        // NumberFormatException out of placeOrder.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double amount = Double.parseDouble(orderBody.getAmount());
        String orderTradeNo = orderBody.getOrderId();
        // A fixed suffix is appended to goodsDesc before the order is built.
        OrderInfo orderInfo = new OrderInfo(orderTradeNo, decimalFormat.format(amount), orderBody.getGoodsName(), orderBody.getGoodsDesc() + "元宝");
        // Uses the activity stored in SdkCallbacks rather than a parameter, so that field must be
        // set before the order response arrives.
        ZenvoNoSDK.pay(SdkCallbacks.activity, orderInfo, orderBody.getNotifyUrl());
    }

    public void commitRoleInfo(RoleInfo roleInfo) {
        int roleLevel;
        // Any parse failure falls back to 100; for example "30级" throws and is sent as 100.
        try {
            roleLevel = Integer.parseInt(roleInfo.getRoleLev());
        } catch (Exception e) {
            roleLevel = 100;
        }
        LogUtils.print("====", "角色ID:" + roleInfo.getUid() + ",角色名:" + roleInfo.getRoleName() + ",角色等级:" + roleLevel + ",服务器id:" + roleInfo.getGameServerId() + ",服务器名:" + roleInfo.getGameServerId());
        ZenvoNoSDK.setRoleData(SdkCallbacks.activity, roleInfo.getUid(), roleInfo.getRoleName(), roleLevel, roleInfo.getGameServerId(), roleInfo.getGameServerId());
    }

    public void onHostPause(Activity activity) {

    }

    public void onHostStop(Activity activity) {

    }

    public void onHostRestart(Activity activity) {

    }

    public void onHostDestroy(Activity activity) {

    }

    public void initSdk(Activity activity) {
        // Each call builds a new MKCallback and passes it to ZenvoNoSDK.sdkInit; no SDK events
        // reach this class before the first call.
        ZenvoNoSDK.sdkInit(activity, new MKCallback());
    }

    public void login(Activity activity) {
        ZenvoNoSDK.Login(activity);
    }

    public void logout() {
        // The flag is set before changeAccount, so an onChangeUser that follows is treated as
        // expected and does not kill the process.
        loggingOut = true;
        ZenvoNoSDK.changeAccount(SdkCallbacks.activity);
    }

    public void pay(PaymentInfo paymentInfo) {
        // The server order is created first, and ZenvoNoSDK.pay runs only for "00000". Any other
        // code ends with no pay callback at all, while a request error reports pay_fail.
        RetrofitUtils.getInstance().addOrder(RequestBuilder.getInstance().buildAddOrder(paymentInfo), new Observer<ResultContent<ResultAddOrderBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultAddOrderBody> resultContent) {
                handleOrderResponse(resultContent);
            }

            private void handleOrderResponse(ResultContent<ResultAddOrderBody> resultContent) {
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        placeOrder(resultContent.getBody());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
