package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.device.DeviceInfoCollector;
import com.zenvono.device.Logger;
import com.zenvono.device.PhoneUtil;
import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.Constant.Parameter;
import com.zenvono.pay.db.UserInfoStore;
import com.zenvono.pay.entity.BallConfig;
import com.zenvono.pay.entity.FunctionModule;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.GsonUtils;
import com.zenvono.pay.utils.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端配置类
 * 
 *
 */
public class SdkConfig {

    static class Defaults {
        static String defaultQq = "4000000000";
        static long defaultPeriod = 259200;
        static String defaultServicePage = "http://m.gamesdk.example/service.html";
        static String defaultServicePhone = "4000000000";
        public static boolean enabledFlag = true;
        static String agreementUrl = "https://m.gamesdk-global.example/agreement";
        static String aboutUrl = "http://m.gamesdk.example/about.html";
        static String homeUrl = "http://m.gamesdk.example/";

        static String afGame = ZenvoNoPaySDK.getString("af_game");

        private static String updateConfig = "{\"need\":false,\"enforce\":false,\"interval\":2000}";
        private static String payConfig = "{\"need\":false,\"enforce\":false, \"pay_enforce\": false,\"pay_need\": false}";

        private static String qqLoginTestUrl = "http://passtest.gamesdk.example/oauth/login/qq?";
        private static String weiboLoginTestUrl = "http://passtest.gamesdk.example/oauth/login/weibo?";

    }

    private static String afDownloadUrl;
    private static String qrcodeUrl;
    private static String serviceQq;
    private static String servicePage;
    private static String servicePhone;
    private static int heartbeatInterval;
    private static JSONObject bindPhoneConfig;
    private static JSONObject realNameConfig;
    private static String qqLoginUrl;
    private static String weiboLoginUrl;
    private static String protocolUrl;
    private static String shareUrl;

    public static String getAfDownloadUrl() {
        return TextUtils.isEmpty(afDownloadUrl) ? "http://appi.gamesdk.example/zhushou.php" : afDownloadUrl;
    }

    public static String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public static String getServiceQq() {
        return TextUtils.isEmpty(serviceQq) ? Defaults.defaultQq : serviceQq;
    }

    public static String getServicePage() {
        return TextUtils.isEmpty(servicePage) ? Defaults.defaultServicePage : servicePage;
    }

    public static String getServicePhone() {
        return TextUtils.isEmpty(servicePhone) ? Defaults.defaultServicePhone : servicePhone;
    }

    public static JSONObject getRealNameConfig() throws JSONException {
        return realNameConfig != null && realNameConfig instanceof JSONObject ? realNameConfig : new JSONObject(
                Defaults.payConfig);
    }

    /** The bind-phone dialog after login: bind_phone {need, enforce, interval} of the init config. */
    public static boolean isBindMobileDialogEnabled() {
        return optBindPhoneConfig().optBoolean("need");
    }

    public static boolean isBindMobileForced() {
        return optBindPhoneConfig().optBoolean("enforce");
    }

    public static long getBindMobileInterval() {
        return optBindPhoneConfig().optLong("interval");
    }

    /** The real-name dialog after login: real_name {need, enforce} of the init config. */
    public static boolean isRealNameDialogEnabled() {
        return optRealNameConfig().optBoolean("need");
    }

    public static boolean isRealNameForced() {
        return optRealNameConfig().optBoolean("enforce");
    }

    /** The init config names no set-password dialog: it is not shown. */
    public static boolean isSetPasswordDialogEnabled() {
        return false;
    }

    public static boolean isSetPasswordForced() {
        return false;
    }

    private static JSONObject optBindPhoneConfig() {
        try {
            return getBindPhoneConfig();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject optRealNameConfig() {
        try {
            return getRealNameConfig();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The pages of the "more" menu. */
    public static String getSnsUrl() {
        return Defaults.homeUrl + "sns.html";
    }

    public static String getSnsTitle() {
        return ZenvoNoPaySDK.getString("af_sns");
    }

    public static String getVip_integral_address() {
        return Defaults.homeUrl + "score.html";
    }

    public static String getVipTaskAddress() {
        return Defaults.homeUrl + "task.html";
    }

    private static List<FunctionModule.MenusBean> menus = new ArrayList<FunctionModule.MenusBean>();

    /** The menus of the side panel and of the "more" screen. */
    public static List<FunctionModule.MenusBean> getMenus() {
        return menus;
    }

    /** The account appeal page: the customer service page. */
    public static String getComplainUrl() {
        return getServicePage();
    }

    /** The float ball menu's VIP centre: none is configured. */
    public static int getIs_use_vip_center() {
        return 0;
    }

    public static String getVip_url() {
        return Defaults.homeUrl + "vip.html";
    }

    public static JSONObject getBindPhoneConfig() throws JSONException {
        return bindPhoneConfig != null && bindPhoneConfig instanceof JSONObject ? bindPhoneConfig : new JSONObject(
                Defaults.updateConfig);
    }

    // qq登陆的地址
    public static String getQqLoginUrl() {
        return TextUtils.isEmpty(qqLoginUrl) ? buildSignedUrl(Defaults.qqLoginTestUrl) : qqLoginUrl;
    }

    // 微博登陆地址
    public static String getWeiboLoginUrl() {
        return TextUtils.isEmpty(weiboLoginUrl) ? buildSignedUrl(Defaults.weiboLoginTestUrl) : weiboLoginUrl;
    }

    private static String buildSignedUrl(String url) {
        try {
            Map<String, String> pms = new HashMap<String, String>();
            pms.put("appid", HttpUtil.appId);
            pms.put("rid", HttpUtil.retailer);
            pms.put("device_id", PhoneUtil.imei);

            List<String> keyList = new ArrayList<String>(pms.keySet());
            Collections.sort(keyList);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < keyList.size(); i++) {
                String paramName = keyList.get(i);
                String paramValue = pms.get(paramName);
                if (TextUtils.isEmpty(paramValue)) {
                    paramValue = "";
                }
                sb.append(paramName).append("=").append(URLEncoder.encode(paramValue, "utf-8")).append("&");

            } // end for
            sb.deleteCharAt(sb.length() - 1);
            url += sb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getProtocolUrl() {
        return TextUtils.isEmpty(protocolUrl) ? Defaults.agreementUrl : protocolUrl;
    }

    public static String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? Defaults.homeUrl : shareUrl;
    }

    /** A red-point source of the float ball (activities, messages, gifts) and the screen its tap opens. */
    public static class Tip {
        public boolean showRedPoint = true;
        public boolean hasNew;
        private final int actionType;

        Tip(int actionType) {
            this.actionType = actionType;
        }

        public boolean isEnabled() {
            return showRedPoint;
        }

        /** The type that ZenvoNoPaySDK.openSDKActivity takes. */
        public int getActionType() {
            return actionType;
        }
    }

    private static final Tip activityTip = new Tip(2);
    private static final Tip messageTip = new Tip(1);
    private static final Tip giftTip = new Tip(5);

    public static Tip getActivityTip() {
        return activityTip;
    }

    public static Tip getMessageTip() {
        return messageTip;
    }

    public static Tip getGiftTip() {
        return giftTip;
    }

    public static void updateTipState(boolean activity, boolean message, boolean gift) {
        activityTip.hasNew = activity;
        messageTip.hasNew = message;
        giftTip.hasNew = gift;
    }

    public static boolean isFloatBallEnabled() {
        return Defaults.enabledFlag;
    }

    /** 1: a VIP's ball shows the icon of its level. */
    public static int getVipIconMode() {
        return 0;
    }

    /** The register form gets a username from the server. */
    public static boolean isAutoUsernameEnabled() {
        return true;
    }

    public static String getUserAgreementUrl() {
        return getProtocolUrl();
    }

    public static String getGiftUrl() {
        return Defaults.homeUrl + "gift.html";
    }

    private static int allowSubNum = 5;

    public static int getAllowSubNum() {
        return allowSubNum;
    }

    public static void setAllowSubNum(int allowSubNum) {
        SdkConfig.allowSubNum = allowSubNum;
    }

    public static int getDefaultHeartbeatInterval() {
        int interval = 2000;
        if (ZenvoNoPaySDK.isDebugMode()) {
            Logger.error("SDKConfig", "测试心跳间隔");
            interval = 10000;
        } else if (heartbeatInterval > 2000) {
            interval = heartbeatInterval;
        }
        return interval;
    }

    /**
     * 预初始化+初始化
     * 
     * @param activity 界面上下文
     */
    public static void init(final Activity activity) {
        preInit(activity, new PreInitCallback() {

            @Override
            public void onComplete() {
                initSdk(activity);
            }
        });
    }

    /**
     * SDK的初始化
     * 
     * @param activity 界面上下文
     */
    public static void initSdk(final Activity activity) {

        ParamsBuilder params = ParamsBuilder.newBuilder(ApiClient.signer)
                .put(Parameter.DEVICE_INFO, DeviceInfoCollector.getDeviceInfoJson(activity))
                .put(Parameter.DEVICE_APPS, DeviceInfoCollector.getInstalledAppsJson(activity)).build();


        ApiClient.ErrorToastConfig config = new ApiClient.ErrorToastConfig();
        config.setShowErrorToast(false);

        ServerApi.initSDK(params, config, new Callback<String>() {

            @Override
            public void onStart() {
                Logger.error("SDKConfig", "init ---start");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.error("SDKConfig", "init ---fail");
            }

            @Override
            public void onSuccess(String response) {
                Logger.error("SDKConfig", "init ---success");

                try {
                    JSONObject resObj = new JSONObject(response);
                    int resCode = resObj.getInt("code");
                    String resData = resObj.getString("data");
                    if (resCode == 1) {

                        Logger.error("SDKConfig", "设备信息上传成功:" + resData);
                        JSONObject object = new JSONObject(resData);
                        allowSubNum = object.getInt("allow_sub_num");
                        bindPhoneConfig = object.getJSONObject("bind_phone");
                        realNameConfig = object.getJSONObject("real_name");

                        JSONObject service = object.getJSONObject("service");
                        serviceQq = service.getString(Parameter.QQ);
                        servicePage = service.getString(Parameter.PAGE);
                        servicePhone = service.getString("phone");
                        shareUrl = service.getString("share");
                        heartbeatInterval = service.getInt(Parameter.INTERVAL);
                        if (service.has("af_download")) {
                            afDownloadUrl = service.getString("af_download");
                        }
                        if (service.has("qrcode_url")) {
                            qrcodeUrl = service.getString("qrcode_url");
                        }

                        JSONObject oauth_login = object.getJSONObject("oauth_login");
                        qqLoginUrl = oauth_login.getJSONObject(Parameter.QQ).getString("url");
                        weiboLoginUrl = oauth_login.getJSONObject(Parameter.WEIBO).getString("url");

                        JSONObject protocol = object.getJSONObject("protocol");
                        protocolUrl = protocol.getString("url");

                        List<FunctionModule.MenusBean> given = GsonUtils.GsonToBean(resData, FunctionModule.class).getMenus();
                        if (given != null) {
                            menus = given;
                        }
                        if (!CommonUtil.isEmptyJson(object.getJSONObject("update").toString())) {
                            ZenvoNoPaySDK.getInstance().handleUpdate(object.getJSONObject("update"));
                        }
                        if (object.has("init_msg")) {
                            JSONObject init_msg = object.getJSONObject("init_msg");
                            if (init_msg.length() != 0) {
                                BallConfig ballConfig = BallConfig.parse(init_msg);
                                FloatBallMgr.getInstance().setBallConfig(ballConfig);
                            } else {
                                FloatBallMgr.getInstance().setBallConfig(null);
                            }
                        } else {
                            FloatBallMgr.getInstance().setBallConfig(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error("SDKConfig", "json解析失败");
                }
            }
        });
    }

    public interface PreInitCallback {
        public void onComplete();
    }

    /**
     * 预初始化
     * 
     * @param activity 界面上下文
     * @param callback 回调
     */
    public static void preInit(Activity activity, final PreInitCallback callback) {
        ParamsBuilder.Builder builder = ParamsBuilder.newBuilder(ApiClient.signer);
        List<UserInfo> list = UserInfoStore.getInstance(ZenvoNoPaySDK.getApplication()).getUsers();
        if (list != null && list.size() > 0) {
            UserInfo user = list.get(0);
            if (user != null && !TextUtils.isEmpty(user.getUsername()) && !TextUtils.isEmpty(user.getToken())) {
                builder.put(Parameter.TOKEN, user.getToken());
            }
        }

        ApiClient.ErrorToastConfig config = new ApiClient.ErrorToastConfig();
        config.setShowErrorToast(false);
        config.setConnectTimeout(3000);
        config.setReadTimeout(3000);

        ServerApi.preInit(builder.build(), config, new Callback<String>() {

            @Override
            public void onStart() {
                Logger.error("SDKConfig", "preInit----begin");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.error("SDKConfig", "preInit----failed");
                callback.onComplete();
            }

            @Override
            public void onSuccess(String response) {
                Logger.error("SDKConfig", "preInit----succeed");
                callback.onComplete();
                try {
                    JSONObject resObj = new JSONObject(response);
                    int resCode = resObj.getInt("code");
                    String resData = resObj.getString("data");
                    if (resCode == 1) {
                        JSONObject data = new JSONObject(resData);
                        if (data.has("domain")) {
                            String domain = data.getString("domain");
                            if (!TextUtils.isEmpty(domain)) {
                                Logger.error("SDKConfig", "新域名：" + domain);
                                ServerApi.setPreInitUrl(domain);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("SDKConfig", "preInit_failed");
                }

            }
        });
    }
}
