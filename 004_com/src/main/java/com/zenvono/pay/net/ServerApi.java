/*
 * Maps each server action to its request path and passes the caller's parameters, optional request
 * config and callback to the shared ApiClient instance. Paths come either from Constant.Action or
 * from literal strings. The only state is preInitUrl, which is set from outside and read by getURL
 * when full addresses are built.
 */
package com.zenvono.pay.net;

import com.zenvono.http.Callback;
import com.zenvono.http.HttpClient;
import com.zenvono.http.HttpRequest;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.device.Logger;
import com.zenvono.pay.Constant;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.CommonUtil;

public class ServerApi {

    /** 日志tag */
    public static final String TAG = "ServerApi";

    /**
     * Base address set through setPreInitUrl; getURL uses it only while CommonUtil.isHttpUrl
     * accepts it, and otherwise falls back to the built-in debug or production base.
     */
    private static String preInitUrl;

    public static String getPreInitUrl() {
        return preInitUrl;
    }

    public static void setPreInitUrl(String preInitUrl) {
        // The field is static, so a value set here changes the base of every later getURL call in
        // the process.
        ServerApi.preInitUrl = preInitUrl;
    }

    /**
     * 初始化
     *
     * @param config 可以为空
     */
    public static void initSDK(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Like most methods here, it adds nothing to content and returns nothing, so its only
        // result is what the callback receives.
        ApiClient.getInstance().request(Constant.Action.INITIALIZE, content, config, callback);
    }

    /**
     * 注册
     */
    public static void register(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // A literal path, not a Constant.Action entry, so changing this route means editing the
        // string here.
        ApiClient.getInstance().request("api/account/register", content, config, callback);
    }

    /**
     * 发送手机验证
     */
    public static void getPhoneRegisterSms(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/account/mobile/sms_login", content, config, callback);
    }

    /**
     * 手机验证码登录
     */
    public static void getPhoneCodeLogin(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/account/mobile/login", content, config, callback);
    }

    /**
     * 生成账号
     */
    public static void generateUsername(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USERNAME, content, config, callback);
    }

    /**
     * 登录
     */
    public static void login(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Also serves ApiClient.facebookLogin, which puts the Facebook token into content; the
        // server tells login kinds apart by the parameters alone.
        ApiClient.getInstance().request("api/account/login", content, config, callback);
    }

    /**
     * 一键登录发送验证码
     */
    public static void smsToken(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // ApiClient.getSmsToken calls this with only the signed base parameters, and the token in
        // the reply is what pollSmsLogin later sends to loginOneKey.
        ApiClient.getInstance().request("api/account/onekey/sms_token", content, config, callback);
    }

    /**
     * 一键登录
     */
    public static void loginOneKey(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Receives the SMS token from ApiClient.pollSmsLogin; each poll is a separate request
        // through this method.
        ApiClient.getInstance().request("api/account/onekey/login", content, config, callback);
    }

    /**
     * token登录
     */
    public static void loginToken(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Posts to the same path as loginSub, so the two differ only in what the caller puts into
        // content.
        ApiClient.getInstance().request("api/account/token/login", content, config, callback);
    }

    /**
     * 绑定手机验证码
     */
    public static void bindPhoneSms(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.PHONE_BIND_SMS, content, config, callback);
    }

    /**
     * 绑定手机
     */
    public static void phoneBind(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.PHONE_BIND, content, config, callback);
    }

    /**
     * 解绑手机验证码
     */
    public static void unbindPhoneSms(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.PHONE_UNBIND_SMS, content, config, callback);
    }

    /**
     * 解绑手机
     */
    public static void phoneUnBind(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.PHONE_UNBIND, content, config, callback);
    }

    /**
     * 通过旧密码修改密码
     */
    public static void resetOldPwd(ParamsBuilder content, HttpRequest config,Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.RESET_OLDPWD, content, config, callback);
    }

    /**
     * 发送修改密码短信验证
     */
    public static void userResetPwdSms(ParamsBuilder content, HttpRequest config,Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USER_RESET_CODE, content, config, callback);
    }

    /**
     * 查询余额
     */
    public static void getUserBalance(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USER_BALANCE, content, config, callback);
    }

    /**
     * 获取公告列表
     */
    public static void getNotices(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.NOTICES, content, config, callback);
    }

    /**
     * 心跳包
     */
    public static HttpClient.RequestHandle heartbeat(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // The only method here that returns the handle from request, so a caller can keep a
        // reference to a running heartbeat.
        return ApiClient.getInstance().request("msa/v4/app/heartbeat", content, config, callback);
    }

    /**
     * 账号重置密码发送验证码
     */
     public static void accountResetCode(ParamsBuilder content,HttpRequest config,Callback<?> callback){
        ApiClient.getInstance().request(Constant.Action.ACCOUNT_RESET_CODE, content, config, callback);
    }

    /**
     * 账号重置密码
     */
    public static void accountResetPwd(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.ACCOUNT_RESET_PWD, content, config, callback);
    }

    /**
     * 手机重置密码
     */
    public static void userResetPwd(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USER_RESET_PWD, content, config, callback);
    }

    /**
     * 登出
     */
    public static void logout( ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // A literal path under api/app rather than api/account, unlike the login routes above.
        ApiClient.getInstance().request("api/app/logout", content, config, callback);
    }

    /**
     * 获取消息
     */
    public static void getMessages(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.MESSAGES, content, config, callback);
    }

    /**
     * 封装设置已读的接口
     */
    public static void setMessageRed(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Uses the MESSAGE_RED action; markMsgRead below goes to MARK_MSG_READ instead.
        ApiClient.getInstance().request(Constant.Action.MESSAGE_RED, content, config, callback);
    }

    /**
     * 获取优惠劵数据
     */
    public static void getCoupons(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.COUPONS, content, config, callback);
    }

    /**
     * 获取充值记录列表
     */
    public static void getRechargeList(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.RECHARGE, content, config, callback);
    }

    /**
     * 获取消费记录列表
     */
    public static void getPayList(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.CONSUME, content, config, callback);
    }

    /**
     * 实名认证
     */
    public static void userAttest(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.ATTEST, content, config, callback);
    }

    /**
     * 查询小号列表
     */
    public static void userSubList(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USERSUBLIST, content, config, callback);
    }

    /**
     * 新建小号
     */
    public static void newUserSub(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.NEWUSERSUB, content, config, callback);
    }

    /**
     * 小号登录
     */
    public static void loginSub(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Same path as loginToken; the sub-account login is selected only by the parameters in
        // content.
        ApiClient.getInstance().request("api/account/token/login", content, config, callback);
    }

    /**
     * 上报角色信息
     */
    public static void reportRole(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/user/report_role", content, config, callback);
    }

    /**
     * 获取充值订单
     */
    public static void getRechargeOrder(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // The path ends in f/new, while getPayOrder below uses order/new; both create an order on
        // the server, selected by path.
        ApiClient.getInstance().request("api/pay/order/f/new", content, config, callback);
    }

    /**
     * 获取支付订单
     */
    public static void getPayOrder(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/pay/order/new", content, config, callback);
    }

    /**
     * 微信
     */
    public static void getWeiXinPay(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // The nowpay WeChat route. The boolean overload falls back to it when useNormalApi is
        // false.
        ApiClient.getInstance().request("api/pay/nowpay_wechat/request", content, config, callback);
    }

    /**
     * 支付宝
     */
    public static void getAliPay(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/pay/alipay/request", content, config, callback);
    }

    /**
     * 银联
     */
    public static void getUnionPay(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request("api/pay/unionpay/request", content, config, callback);
    }

    /**
     * 获取游戏列表
     */
    public static void getGameList(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.GAME_LIST, content, config, callback);
    }

    /**
     * 请求f
     */
    public static void getAFPay(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // The f-prefixed pay route, paired by path with the order that getRechargeOrder creates.
        ApiClient.getInstance().request("api/pay/f/request", content, config, callback);
    }

    /**
     * 获取礼包列表
     */
    public static void getGifts(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.GIFTS, content, config, callback);
    }

    /**
     * 领取礼包
     */
    public static void drawGift(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.DRAW_GIFT, content, config, callback);
    }

    /**
     * 封装设置已读的接口
     */
    public static void markMsgRead(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Goes to MARK_MSG_READ, not the MESSAGE_RED action that setMessageRed uses.
        ApiClient.getInstance().request(Constant.Action.MARK_MSG_READ, content, config, callback);
    }

    /**
     * 删除消息
     */
    public static void deleteMsg(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.DELETE_MSG, content, config, callback);
    }

    /**
     * 获取登录记录
     */
    public static void loginRecord(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.LOGIN_RECORD, content, config, callback);
    }

    /**
     * 上报用户事件
     */
    public static void getOnEvent(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // A literal path, while appReport and appReportMedia use Constant.Action.REPORT_LOG.
        ApiClient.getInstance().request("api/user/event", content, config, callback);
    }

    /**
     * 预初始化
     */
    public static void preInit(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Preinit runs through the normal request path like any other action, so the base in use
        // is whatever getURL resolves at that moment.
        ApiClient.getInstance().request(Constant.Action.PRE_INIT, content, config, callback);
    }

    /**
     * 心跳包 v5
     */
    public static void v5heartbeat(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // Goes through a Constant.Action entry, not the literal v4 path of heartbeat, and returns
        // nothing, so no handle is kept for it.
        ApiClient.getInstance().request(Constant.Action.SDK_V5_HEARTBEAT, content, config, callback);
    }

    /**
     * 心跳红点已读
     */
    public static void v5HeartRead(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.SDK_V5_HEARTBEAT_READ, content, config, callback);
    }

    /**
     * 第三方账号设置密码
     */
    public static void oauthResetPwd(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.OAUTH_RESET_PWD, content, config, callback);
    }

    /**
     * 活动列表
     */
    public static void activityList(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.ACTIVITY_LIST, content, config, callback);
    }

    /**
     * 微信扫码
     */
    public static void getWeiXinQrcodePay(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.WEI_XIN_QRCODE_PAY, content, config, callback);
    }

    /**
     * 查询订单
     */
    public static void queryPayOrder(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.PAY_INFO, content, config, callback);
    }

    /**
     * 设置昵称
     */
    public static void setNickname(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.SET_NICKNAME, content, config, callback);
    }

    /**
     * 账号记录
     */
    public static void accountRecord(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.USER_ACCOUNT_RECORD, content, config, callback);
    }

    /**
     * 上报
     */
    public static void appReport(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // appReport and appReportMedia both send REPORT_LOG, so the two differ only in the
        // parameters their callers supply.
        ApiClient.getInstance().request(Constant.Action.REPORT_LOG, content, config, callback);
    }

    /**
     * 上报媒体
     */
    public static void appReportMedia(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.REPORT_LOG, content, config, callback);
    }

    /**
     * 支付配置
     */
    public static void getOrderConfig(ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        ApiClient.getInstance().request(Constant.Action.ORDER_CONFIG, content, config, callback);
    }

    /**
     * 微信: the normal API, or the nowpay one of getWeiXinPay
     */
    public static void getWeiXinPay(boolean useNormalApi, ParamsBuilder content, HttpRequest config, Callback<?> callback) {
        // True picks the WEI_XIN_PAY action; false delegates to the three-argument getWeiXinPay
        // and its nowpay path, with the same content, config and callback.
        if (useNormalApi) {
            ApiClient.getInstance().request(Constant.Action.WEI_XIN_PAY, content, config, callback);
        } else {
            getWeiXinPay(content, config, callback);
        }
    }

    /**
     * Joins base and path with no separator, so preInitUrl must end with '/'. A base ending in '/'
     * plus "api/app/login" gives the full address. Without a valid preInitUrl,
     * ZenvoNoPaySDK.isDebugMode() picks the test or production base.
     */
    public static String getURL(String url) {
        String address;

        // A valid preInitUrl wins even in debug mode, and each address built from it is written to
        // the error log.
        if (CommonUtil.isHttpUrl(preInitUrl)) {
            Logger.error(TAG, "请求的api：" + preInitUrl + url);
            address = preInitUrl + url;
        } else {
            // isDebugMode is read on every call, so the choice between the two built-in bases can
            // change from one request to the next.
            if (ZenvoNoPaySDK.isDebugMode()) {
                address = Constant.ServerUrls.DEBUG_BASE_URL + url;
            } else {
                address = Constant.ServerUrls.ONLINE_BASE_URL + url;
            }
        }

        return address;
    }
}
