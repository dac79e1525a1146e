/*
 * Sends analytics events for web-view pages, keyed by a type string rather than a class.
 * getBuriedPointType pulls that string from the Intent extra under TYPE_KEY, and its result is the
 * key the track methods expect. trackShow, trackBack, trackDismiss and trackScreen each pick one
 * name from the matching Lifecycle in pageConfigs and hand it to DataFocus.buriedPoint. An empty
 * type stops every tracking method before the lookup, but a non-empty type with no entry still
 * reaches DataFocus as null.
 */
package com.zenvono.pay.buried

import android.content.Intent
import android.text.TextUtils

import com.zenvono.analyze.DataFocus
import com.zenvono.pay.activity.TabActivity

object WebViewBuriedPoint {

    /**
     * Intent extra name; its string value must match one of the *_KEY constants below for a lookup
     * to find an entry.
     */
    const val TYPE_KEY = "webview_buried_point_type_key"

    /**
     * Public mutable map from type key to event names. Only COMMUNITY_KEY, SCORE_SHOP_KEY,
     * TASK_KEY and VIP_KEY set enlarge and narrow names, and those four pass an empty close name
     * so they can reach the fifth and sixth positions.
     */
    var pageConfigs: HashMap<String, Lifecycle> = hashMapOf(
            //消息H5详情页
            Pair(MSG_KEY, Lifecycle("message_details_page_show", "message_details_page_dismiss", "message_details_page_back")),
            //活动H5详情页
            Pair(ACTIVITY_KEY, Lifecycle("activity_details_page_show", "activity_details_page_dismiss", "activity_details_page_back")),
            //客服中心
            Pair(SERVICE_KEY, Lifecycle("service_page_show", "service_page_dismiss", "service_page_back", "service_page_close")),
            //注册协议
            Pair(USER_AGREEMENT_KEY, Lifecycle("register_agreement_page_show", "register_agreement_page_dismiss", "register_agreement_page_back", "register_agreement_page_close")),
            //H5公告详情
            Pair(H5_NOTICE_KEY, Lifecycle("h5_notice_page_show", "h5_notice_page_dismiss", "h5_notice_page_back", "h5_notice_page_close")),
            //qq登录界面
            Pair(QQ_LOGIN_KEY, Lifecycle("qq_login_page_show", "qq_login_page_dismiss", "qq_login_page_back", "qq_login_page_close")),
            //微博登录
            Pair(WEIBO_LOGIN_KEY, Lifecycle("weibo_login_page_show", "weibo_login_page_dismiss", "weibo_login_page_back", "phonelogin_page_weibo_close")),
            //h5专享礼包
            Pair(SPECIAL_KEY, Lifecycle("h5special_page_show", "h5special_page_dismiss", "h5special_page_back")),
            //H5充值
            Pair(H5_PAY_KEY, Lifecycle("h5pay_page_show", "h5pay_page_dismiss", "h5pay_page_back")),
            Pair(PAY_SUCCESS_BANNER_KEY, Lifecycle("pay_success_banner_h5_page_show", "pay_success_banner_h5_page_dismiss", "pay_success_banner_h5_page_back")),
            Pair(NOTICE_CLICK_KEY, Lifecycle("notice_click_h5_page_show", "notice_click_h5_page_dismiss", "notice_click_h5_page_back")),
            //社区
            Pair(COMMUNITY_KEY, Lifecycle("community_page_show", "community_page_dismiss", "community_page_back", "", "community_page_enlarge", "community_page_narrow")),
            //积分商城
            Pair(SCORE_SHOP_KEY, Lifecycle("score_shop_page_show", "score_shop__page_dismiss", "score_shop_page_back", "", "score_shop_page_enlarge", "score_shop_page_narrow")),
            //金币任务
            Pair(TASK_KEY, Lifecycle("task_page_show", "task_page_dismiss", "task_page_back", "", "task_page_enlarge", "task_page_narrow")),
            //VIP界面
            Pair(VIP_KEY, Lifecycle("vip_level_page_show", "vip_level_page_dismiss", "vip_level_page_back", "", "vip_level_page_enlarge", "vip_level_page_narrow"))
    )


    /**
     * Returns the extra or an empty string. A missing extra gives null from getStringExtra, which
     * isEmpty catches and replaces, so callers never get null. Example: an Intent with TYPE_KEY
     * set to webview_buried_point_vip returns that key, and one without it returns empty.
     */
    @JvmStatic
    fun getBuriedPointType(intent: Intent): String {
        var buriedType = intent.getStringExtra(WebViewBuriedPoint.TYPE_KEY)
        if (TextUtils.isEmpty(buriedType)) {
            buriedType = ""
        }
        return buriedType ?: ""
    }

    @JvmStatic
    fun trackShow(buriedPointType: String) {
        // Returns before the lookup on an empty type, such as the one getBuriedPointType gives for
        // a missing extra.
        if (TextUtils.isEmpty(buriedPointType)) return
        DataFocus.buriedPoint(pageConfigs[buriedPointType]?.onResumePoint)
    }

    @JvmStatic
    fun trackBack(buriedPointType: String) {
        if (TextUtils.isEmpty(buriedPointType)) return
        DataFocus.buriedPoint(pageConfigs[buriedPointType]?.onBackPressedName)
    }

    /**
     * Sends the second name; H5_PAY_KEY, for instance, maps to h5pay_page_dismiss.
     */
    @JvmStatic
    fun trackDismiss(buriedPointType: String) {
        if (TextUtils.isEmpty(buriedPointType)) return
        DataFocus.buriedPoint(pageConfigs[buriedPointType]?.onPauseName)
    }

    /**
     * Maps a screen state to an event: INITIAL sends the narrow name, FULL sends the enlarge name,
     * and any other state sends nothing. Example: (FULL, TASK_KEY) sends task_page_enlarge, while
     * (FULL, MSG_KEY) passes that entry's empty enlarge name on to DataFocus.
     */
    @JvmStatic
    fun trackScreen(type: TabActivity.ScreenState, buriedPointType: String) {
        if (TextUtils.isEmpty(buriedPointType)) return
        // Both names are read before the when, so an unknown key gives null for each, and that
        // null is what reaches DataFocus.
        val enlarge = pageConfigs[buriedPointType]?.onPageEnlarge
        val narrow = pageConfigs[buriedPointType]?.onPageNarrow
        when (type) {
            TabActivity.ScreenState.INITIAL ->
                DataFocus.buriedPoint(narrow)
            TabActivity.ScreenState.FULL ->
                DataFocus.buriedPoint(enlarge)
            else -> {
            }
        }
    }

    //站内消息点击埋点
    const val MSG_KEY = "webview_buried_point_msg"
    //积分商城
    const val SCORE_SHOP_KEY = "webview_buried_point_score_shop"
    //活动中心
    const val ACTIVITY_KEY = "webview_buried_point_activity"
    //社区
    const val COMMUNITY_KEY = "webview_buried_community"
    //专享礼包
    const val SPECIAL_KEY = "webview_buried_special"
    //H5充值
    const val H5_PAY_KEY = "webview_buried_h5pay"
    //金币任务
    const val TASK_KEY = "webview_buried_point_task"

    //注册协议
    const val USER_AGREEMENT_KEY = "webview_buried_point_user_agreement"
    //客服中心
    const val SERVICE_KEY = "webview_buried_point_service"
    //公告点击H5
    const val NOTICE_CLICK_KEY = "webview_buried_notice_click"

    //VIP加成详情
    const val VIP_KEY = "webview_buried_point_vip"


    //微博登录
    const val WEIBO_LOGIN_KEY = "webview_buried_point_weibo_login"

    //qq登录
    const val QQ_LOGIN_KEY = "webview_buried_point_qq_login"

    //H5公告详情
    const val H5_NOTICE_KEY = "webview_buried_point_h5_notice"

    //支付成功横幅
    const val PAY_SUCCESS_BANNER_KEY = "WEBVIEW_BURIED_pay_success_banner"

}
