/*
 * Holds the string constants for the SDK's HTTP traffic: two base URLs looked up by key through
 * ZenvoNoPaySDK.getString, the endpoint paths in Action and the request field names in Parameter.
 * Every member is static and final, so each value is fixed once its nested class is initialized
 * and nothing here performs a request. Paths fall into an api/ family and an msa/v5 family.
 */
package com.zenvono.pay;

/**
 * A final holder with no instance state; its nested classes group the constants, so each one is
 * referenced as Constant.ServerUrls.X, Constant.Action.X or Constant.Parameter.X.
 */
public final class Constant {

    /**
     * Both fields are computed when ServerUrls is first touched, not when Constant itself loads,
     * because a nested static class initializes on its own; ZenvoNoPaySDK must be able to answer
     * getString by then, and a later change to the looked-up value is never picked up.
     */
    public static class ServerUrls {
        /**
         * Assigned once from the key debug_base_url; if that lookup returns null, the field stays
         * null for the life of the process.
         */
        public final static String DEBUG_BASE_URL               = ZenvoNoPaySDK.getString("debug_base_url");
        public final static String ONLINE_BASE_URL              = ZenvoNoPaySDK.getString("online_base_url");
    }

    /**
     * Relative endpoint paths with no host. All but four of them omit a leading slash:
     * RESET_FIRSTPWD and the three upload paths begin with one.
     */
    public static class Action {

        /**
         * Reset-password endpoints live in two trees, api/user/reset_password/... here and
         * api/account/user/reset_password/... further down, so the constant has to be chosen by
         * tree as well as by purpose.
         */
        public final static String USER_RESET_PWD               = "api/user/reset_password/mobile";
        public final static String USER_RESET_CODE              = "api/user/reset_password/sms";
        public final static String RESET_OLDPWD                 = "api/user/reset_password/old";
        /**
         * Starts with a slash, unlike its siblings under api/user/reset_password/, so a plain
         * concatenation with a base URL yields a different separator for this path than for
         * theirs.
         */
        public final static String RESET_FIRSTPWD               = "/api/user/reset_password/guest";
        public final static String USERNAME                     = "api/account/user/username";
        public final static String LOGIN_PHONE_CODE             = "api/account/mobile/login";
        public final static String LOGOUT                       = "api/app/quit";
        public final static String SMS_PHONE_REGISTER           = "api/account/mobile/sms_login";
        public final static String PHONE_UNBIND                 = "api/user/unbind_mobile";
        public final static String PHONE_UNBIND_SMS             = "api/user/unbind_mobile/sms";
        public final static String ACCOUNT_CHECK_MOBILE         = "api/account/user/check_mobile";
        public final static String ACCOUNT_RESET_CODE           = "api/account/user/reset_password/sms";
        public final static String ACCOUNT_RESET_PWD            = "api/account/user/reset_password";
        public final static String OAUTH_RESET_PWD              = "api/user/reset_password/oauth";
        public final static String INITIALIZE                   = "api/app/init";
        public final static String LOGIN_RECORD                 = "api/user/login_history";
        public final static String LOGIN                        = "api/account/login";
        public final static String REGISTER                     = "api/account/register";
        public final static String VISITORLOGIN                 = "api/account/guest/login";
        public final static String USER_NOTICE                  = "api/user/notice";
        public final static String GET_BALL_MSG                 = "api/user/notice/message";
        public final static String USER_ACCOUNT_RECORD          = "api/app/account";
        public final static String PRE_INIT                     = "api/gateway";
        public final static String SCREENSHOT_CONFIG            = "api/user/screenshot/config";
        public final static String REPORT_LOG                   = "api/app/report_log";
        public final static String REPORTROLE                   = "api/user/report_role";
        public final static String ATTEST                       = "api/user/attest";
        public final static String LOGIN_TOKEN                  = "api/account/token/login";
        /**
         * Holds the same string as LOGIN_TOKEN above, so requests built from either constant reach
         * one endpoint.
         */
        public final static String USERSUBSWITCH                = "api/account/token/login";
        public final static String USERSUBLIST                  = "api/user/sub/list";
        public final static String CONSUME                      = "api/user/order/consume";
        /**
         * Despite its name, the path is api/user/info; search server logs by the path string, not
         * by the constant name.
         */
        public final static String USER_BALANCE                 = "api/user/info";
        /**
         * PAY_ORDER, PAY_INFO and ORDER_CONFIG share the api/pay/order/ prefix, while RECHARGE and
         * CONSUME sit under api/user/order/.
         */
        public final static String PAY_ORDER                    = "api/pay/order/new";
        public final static String PAY_INFO                     = "api/pay/order/info";
        public final static String ORDER_CONFIG                 = "api/pay/order/config";
        public final static String RECHARGE                     = "api/user/order/recharge";

        //发送验证码
        public final static String PHONE_BIND_SMS               = "api/user/bind_mobile/sms"; //绑定手机发送验证码

        public final static String PHONE_BIND                   = "api/user/bind_mobile"; //绑定手机
        public final static String SET_AVATAR                   = "api/user/set_avatar"; //设置头像
        public final static String SET_NICKNAME                 = "api/user/set_nickname"; //设置昵称

        public final static String STATISTICS_API               = "api/user/event";

        /**
         * The three upload paths begin with a slash, as RESET_FIRSTPWD does, and are the only
         * entries under api/upload/.
         */
        public final static String UPLOAD_VIDEO_CREATE          = "/api/upload/video/create";
        public final static String UPLOAD_VIDEO_REFRESH         = "/api/upload/video/refresh";
        public final static String UPLOAD_DATA                  = "/api/upload/data";
        public final static String SCREENSHOT_POST              = "api/user/screenshot/post"; //将截图上传信息返回服务后台
        /**
         * One request path for each payment route, each shaped api/pay/<route>/request; a new
         * route added here keeps that shape.
         */
        public final static String ALI_PAY                      = "api/pay/alipay/request";
        public final static String WEI_XIN_PAY                  = "api/pay/wechat/request";
        public final static String NOW_WEI_XIN_PAY              = "api/pay/nowpay_wechat/request";
        public final static String UNION_PAY                    = "api/pay/unionpay/request";
        public final static String WEI_XIN_QRCODE_PAY           = "api/pay/qrcode/request";

        /**
         * Shares the api/user/sub/ prefix with USERSUBLIST.
         */
        public final static String NEWUSERSUB                   = "api/user/sub/create";

        // --------------- 礼包 ---------------
        /** 新游推荐 **/
        public final static String GAME_LIST                    = "msa/v5/recommend_game_list";
        /** 礼包列表 **/
        public final static String GIFTS                        = "msa/v5/gifts";
        /** 领取礼包 **/
        public final static String DRAW_GIFT                    = "msa/v5/get_gift";
        /** 礼包数据 **/
        public final static String COUPONS                      = "msa/v5/coupons";
        /** 往期礼包数据 **/
        public final static String PAST_COUPONS                 = "msa/v5/coupons_expire";

        // --------------- 消息 ---------------
        public final static String MESSAGES                     = "msa/v5/messages";
        /**
         * MESSAGE_RED uses the singular message/read, while the list and delete paths use
         * messages; MARK_MSG_READ is the readmore variant under the same singular segment.
         */
        public final static String MESSAGE_RED                  = "msa/v5/message/read";
        public final static String MARK_MSG_READ                = "msa/v5/message/readmore";
        public final static String DELETE_MSG                   = "msa/v5/messages/delete";

        // --------------- 公告 ---------------
        public final static String NOTICES                      = "msa/v5/notices";
        /**
         * Both heartbeat paths sit under msa/v5/app/, unlike NOTICES, which is directly under
         * msa/v5.
         */
        public final static String SDK_V5_HEARTBEAT             = "msa/v5/app/heartbeat";
        public final static String SDK_V5_HEARTBEAT_READ        = "msa/v5/app/notice_read";

        // --------------- 活动 ---------------
        public final static String ACTIVITY_LIST                = "api/ext/activity/list";

    }

    /**
     * Request field names. Two constants holding the same string would name one field, so a new
     * key must not reuse an existing string; names with a leading underscore are the default and
     * signing groups at the end, plus TOKEN and _TYPE.
     */
    public static class Parameter {

        public static final String INTERVAL                     = "interval";
        public static final String COUPON_ID                    = "coupon_id";
        public static final String CATE                         = "cate";

        public final static String NICKNAME                     = "nickname";
        public final static String USERNAME                     = "username";
        public final static String PASSWORD                     = "password";
        public final static String MOBILE                       = "mobile";
        public final static String CODE                         = "code";
        public final static String SMS_TOKEN                    = "sms_token";//验证码
        public final static String OPEN_ID                      = "openid";
        /**
         * Carries a leading underscore like the default parameters below, though it is declared
         * among the account fields.
         */
        public final static String TOKEN                        = "_token";
        public final static String QQ                           = "qq";
        public final static String WEIXIN                       = "weixin";
        public final static String WEIBO                        = "weibo";
        public final static String FACEBOOK                     = "facebook";
        public final static String BAIDU                        = "baidu";
        /**
         * The three yyb_ strings extend QQ, WEIXIN and a guest form with one shared prefix; all of
         * this group are lowercase.
         */
        public final static String YYB_QQ                       = "yyb_qq";
        public final static String YYB_WEIXIN                   = "yyb_weixin";
        public final static String YYB_GUEST                    = "yyb_guest";

        public final static String DEVICE_NAME                  = "device_name";
        public final static String VCID                         = "vcid";
        public final static String VORDER_ID                    = "vorderid";
        public final static String OLD_PWD                      = "old_password";
        public final static String NEW_PWD                      = "new_password";

        /**
         * ID is user_sub_id and SUBID is sub_id, two distinct fields despite similar names, and
         * _ID further down is the plain id.
         */
        public final static String ID                           = "user_sub_id";
        public final static String SUBID                        = "sub_id";

        /**
         * _TYPE is _type, while TYPE below is type without the underscore; they are separate keys.
         */
        public final static String _TYPE                        = "_type";
        public final static String STATISTICS                   = "statistics";
        public final static String EVENT                        = "event";
        public final static String BINDATA                      = "bindata";
        public final static String LEVEL                        = "level";
        public final static String LEVELNAME                    = "level_name";
        public final static String ROLENAME                     = "role_name";
        public final static String ROLEID                       = "role_id";
        public final static String ZONENAME                     = "zone_name";
        public final static String ZONEID                       = "zone_id";
        public final static String ID_LIST                      = "id_list"; //标记消息已读
        public final static String DELETE_ALL                   = "delete_all"; //集合为空，代表全部删除
        public final static String READ_ALL                     = "read_all";

        /**
         * Generic keys reused across many requests; TYPE, DATA and URL here differ from the
         * underscore-prefixed names of the default group.
         */
        public static final String TYPE                         = "type";
        public static final String DATA                         = "data";
        public static final String URL                          = "url";
        public static final String CONTENT                      = "content";
        public static final String TITLE                        = "title";
        public static final String LABEL                        = "label";
        public static final String NAME                         = "name";
        public static final String PAGE                         = "page";
        public static final String CURPAGE                      = "cur_page";  // 当前页
        public static final String PAGENUM                      = "page_num";  // 默认每页几条数据

        public static final String PRODUCT_TYPE                 = "product_type";
        public static final String PAY_TYPE                     = "pay_type";
        public static final String SUBJECT                      = "subject";
        public static final String BODY                         = "body";
        public static final String CALLBACK                     = "callback";
        public static final String FEE                          = "fee";
        public static final String ORDER_ID                     = "order_id";
        public static final String VIP                          = "vip";
        public static final String ROLELEVEL                    = "role_level";
        public static final String PAYMENT_ID                   = "payment_id";
        public static final String BALANCE                      = "balance";
        /**
         * SDK_VERSION is the key version, while VERSION in the signing group is _version; the two
         * are easy to confuse but name different fields.
         */
        public static final String SDK_VERSION                  = "version";
        public static final String AVATAR                       = "avatar";
        public static final String IMAGE                        = "image";
        public static final String FORCED                       = "forced";
        public static final String NUM                          = "num";
        /**
         * The plain key id, as opposed to ID (user_sub_id) and the more specific MESSAGE_ID and
         * GIFT_ID.
         */
        public static final String _ID                          = "id";
        public static final String COUNT                        = "count";
        public static final String NOTIFY_URL                   = "notify_url";
        public static final String DEVICE_INFO                  = "device_info";
        public static final String DEVICE_APPS                  = "device_apps";
        public static final String DEVICE_PLATFORM              = "device_platform";
        public static final String MESSAGE_ID                   = "message_id";
        public static final String GIFT_ID                      = "gift_id";
        /**
         * The three ACTION_ constants keep a lowercase suffix and hold exactly that suffix as
         * their value; ACTION below is the key action itself.
         */
        public static final String ACTION_gift                  = "gift";
        public static final String ACTION_activity              = "activity";
        public static final String ACTION_message               = "message";
        public static final String ACTION                       = "action";

        // 默认参数
        public static final String APPID                        = "_appid";
        /**
         * Every default key starts with an underscore, which keeps them apart from ordinary field
         * names such as DEVICE_NAME or DEVICE_INFO.
         */
        public static final String DEVICE_ID                    = "_device_id";
        public static final String RID                          = "_rid";
        public static final String APP_VERSION                  = "_app_version";
        public static final String OS                           = "_os";
        public static final String IMEI                         = "_imei";
        public static final String IMEI2                        = "_imei2";

        /**
         * An ordinary field name with no underscore, placed between the default and signing
         * groups.
         */
        public static final String CARD_ID                      = "card_id";
        // 签名参数
        public static final String SIGN_TYPE                    = "_sign_type";
        public static final String TIMESTAMP                    = "_timestamp";
        public static final String SIGN                         = "_sign";
        public static final String VERSION                      = "_version";
        /**
         * Unlike the other signing names, APPKEY is key, with no leading underscore.
         */
        public static final String APPKEY                       = "key";
    }

}
