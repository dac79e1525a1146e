/*
 * Turns activity lifecycle moments into analytics events. Each tracking method looks up the
 * activity's exact class in a shared table of event names, picks one field of the matching
 * Lifecycle, and hands it to DataFocus.buriedPoint. Show and dismiss are also written to the log
 * under TAG. Show, dismiss and close send nothing when the class is unregistered or the chosen
 * name is empty, while back always calls DataFocus. The table is a public mutable map, so entries
 * can be added or replaced at runtime, and later calls see the change.
 */
package com.zenvono.pay.buried

import android.text.TextUtils

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.activity.AboutActivity
import com.zenvono.pay.activity.AccountclaimActivity
import com.zenvono.pay.activity.BaseActivity
import com.zenvono.pay.activity.CardActivity
import com.zenvono.pay.activity.ChoiceFindTypeActivity
import com.zenvono.pay.activity.EventActivity
import com.zenvono.pay.activity.FindPwdChoiceActivity
import com.zenvono.pay.activity.GameGiftBagActivity
import com.zenvono.pay.activity.GamePayActivity
import com.zenvono.pay.activity.GiftDetailsActivity
import com.zenvono.pay.activity.LoginRecordActivity
import com.zenvono.pay.activity.MessageActivity
import com.zenvono.pay.activity.MessageDetailsActivity
import com.zenvono.pay.activity.MineActivity
import com.zenvono.pay.activity.MoreActivity
import com.zenvono.pay.activity.MoreGameActivity
import com.zenvono.pay.activity.NativeLoginRecordActivity
import com.zenvono.pay.activity.PayRecordActivity
import com.zenvono.pay.activity.PaySuccessActivity
import com.zenvono.pay.activity.RealNameActivity
import com.zenvono.pay.activity.RechargeActivity
import com.zenvono.pay.activity.SetNickNameActivity
import com.zenvono.pay.activity.SettingActivity
import com.zenvono.pay.activity.SonAccountActivity

object ActivityBuriedPoint {

    /**
     * Log tag for the show and dismiss lines only; it is never sent to analytics.
     */
    const val TAG = "BuriedPoint"

    /**
     * Lookups use the exact runtime class, so a subclass of a listed activity gets no events
     * unless it has its own entry. Lifecycle arguments are positional: show, dismiss, back, close.
     * Three-argument entries leave close empty, and GamePayActivity and PaySuccessActivity leave back empty.
     */
    var pageConfigs: HashMap<Class<out BaseActivity>, Lifecycle> = hashMapOf(
            //自定义弹窗
            Pair(CardActivity::class.java, Lifecycle("card_page_show", "card_page_dismiss", "card_page_back")),
            //关于页面
            Pair(AboutActivity::class.java, Lifecycle("about_page_show", "about_page_dismiss", "about_page_back")),
            //游戏活动
            Pair(EventActivity::class.java, Lifecycle("activity_page_show", "activity_page_dismiss", "activity_page_back")),
            //悬浮tab栏点击消息
            Pair(MessageActivity::class.java, Lifecycle("message_page_show", "message_page_dismiss", "message_page_back")),
            //消息具体内容
            Pair(MessageDetailsActivity::class.java, Lifecycle("message_details_page_show", "message_details_page_dismiss", "message_details_page_back")),
            //礼包列表
            Pair(GameGiftBagActivity::class.java, Lifecycle("gift_page_show", "gift_page_dismiss", "gift_page_back")),
            //礼包详情
            Pair(GiftDetailsActivity::class.java, Lifecycle("gift_detail_page_show", "gift_detail_page_dismiss", "gift_detail_page_back")),
            //设置界面
            Pair(SettingActivity::class.java, Lifecycle("setting_page_show", "setting_page_dismiss", "setting_page_back")),
            //子账号管理
            Pair(SonAccountActivity::class.java, Lifecycle("changeuser_page_show", "changeuser_page_dismiss", "changeuser_page_back")),
            //绑定认证
            Pair(RealNameActivity::class.java, Lifecycle("realname_page_show", "realname_page_dismiss", "realname_page_back")),
            //我的界面
            Pair(MineActivity::class.java, Lifecycle("mine_page_show", "mine_page_dismiss", "mine_page_back", "mine_page_close")),
            //更改昵称
            Pair(SetNickNameActivity::class.java, Lifecycle("nickname_page_show", "nickname_page_dismiss", "nickname_page_back")),
            //更多游戏福利
            Pair(MoreActivity::class.java, Lifecycle("more_page_show", "more_page_dismiss", "more_page_back")),
            //热门游戏
            Pair(MoreGameActivity::class.java, Lifecycle("hotgame_page_show", "hotgame_page_dismiss", "hotgame_page_back")),
            //交易记录
            Pair(PayRecordActivity::class.java, Lifecycle("order_page_show", "order_page_dismiss", "order_page_back")),
            //tab界面饭票充值
            Pair(RechargeActivity::class.java, Lifecycle("fpay_page_show", "fpay_page_dismiss", "fpay_page_back")),
            //充值界面
            Pair(GamePayActivity::class.java, Lifecycle("pay_page_show", "pay_page_dismiss", "", "pay_page_close")),
            //找回密码方式选择
            Pair(ChoiceFindTypeActivity::class.java, Lifecycle("find_way_choice_page_show", "find_way_choice_page_dismiss", "find_way_choice_page_back")),
            //账号申诉
            Pair(AccountclaimActivity::class.java, Lifecycle("account_complain_page_show", "account_complain_page_dismiss", "account_complain_page_back")),
            //找回密码
            Pair(FindPwdChoiceActivity::class.java, Lifecycle("find_pwd_page_show", "find_pwd_page_dismiss", "find_pwd_page_back")),
            //登录历史记录
            Pair(LoginRecordActivity::class.java, Lifecycle("login_record_page_show", "login_record_page_dismiss", "login_record_page_item_back")),
            //原生登陆记录
            Pair(NativeLoginRecordActivity::class.java, Lifecycle("lately_login_record_page_show", "lately_login_record_page_dismiss", "lately_login_record_page_back")),
            //支付成功
            Pair(PaySuccessActivity::class.java, Lifecycle("pay_success_page_show", "pay_success_page_dismiss", "", "pay_success_page_close"))
    )


    /**
     * Sends the entry's first name, onResumePoint. Example: a MineActivity instance resolves to
     * mine_page_show, which is sent and then logged as "MineActivity : show". A class missing from
     * the table yields null, TextUtils.isEmpty treats that as empty, and nothing is sent or
     * logged.
     */
    @JvmStatic
    fun trackShow(activity: BaseActivity) {
        val buriedPoint = pageConfigs[activity::class.java]?.onResumePoint
        if (!TextUtils.isEmpty(buriedPoint)) {
            DataFocus.buriedPoint(buriedPoint)
            // Logged at error level through LogUtil.e with the runtime simple class name, and only
            // after the event has been handed to DataFocus.
            LogUtil.e(TAG, activity::class.java.simpleName + " : " + "show")
        }

    }

    /**
     * Follows the same path as trackShow but reads the second name, onPauseName; for AboutActivity
     * that is about_page_dismiss. Every entry in the table sets this field, so only an
     * unregistered class sends nothing.
     */
    @JvmStatic
    fun trackDismiss(activity: BaseActivity) {
        val buriedPoint = pageConfigs[activity::class.java]?.onPauseName
        if (!TextUtils.isEmpty(buriedPoint)) {
            DataFocus.buriedPoint(buriedPoint)
            LogUtil.e(TAG, activity::class.java.simpleName + " : " + "dismiss")
        }
    }

    /**
     * For GamePayActivity this sends pay_page_close. A class missing from the table also yields
     * null, which the same emptiness check skips.
     */
    @JvmStatic
    fun trackClose(activity: BaseActivity){
        // Only MineActivity, GamePayActivity and PaySuccessActivity set a fourth, close name; every other entry has an
        // empty one, so nothing is sent. Unlike show and dismiss, nothing is logged.
        val buriedPoint = pageConfigs[activity::class.java]?.onFinishName
        if (!TextUtils.isEmpty(buriedPoint)){
            DataFocus.buriedPoint(buriedPoint)
        }

    }

    /**
     * Reads onBackPressedName and passes it on without the emptiness check the other methods use.
     * An unregistered class therefore gives null, and GamePayActivity or PaySuccessActivity give
     * an empty string, so what is recorded then depends on DataFocus.buriedPoint. No log line is
     * written here.
     */
    @JvmStatic
    fun trackBack(activity: BaseActivity){
        DataFocus.buriedPoint(pageConfigs[activity::class.java]?.onBackPressedName)
    }

}
