/*
 * Connects the same statistics flow, as media id 6, to PAPActionHelper, using the app id and key
 * from HttpUtil. Setup is deferred by queuing a callback on OtherApplication.a, so the helper gets
 * the Application rather than the Context passed in. Register and payment call the helper
 * directly, with no media-report gating, while login, the lifecycle hooks and custom events do
 * nothing.
 */
package com.zenvono.pay.stats

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.OtherApplication
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.xunmeng.pap.action.PAPActionHelper

object PddStats : BaseStats() {
    override var TAG = "PddStats"
    override var sdkType = "拼多多"
    override var mediaId = 6

    override fun parameterSettingOk(): Boolean {
        // Returns false if either the app id or the key is null or empty.
        return !TextUtils.isEmpty(HttpUtil.Pdd_AppId) && !TextUtils.isEmpty(HttpUtil.Pdd_Key)
    }

    override fun initPlatform(context: Context) {
        // The SDK is set up once the application is created
        OtherApplication.a.add { application: Application ->
            PAPActionHelper.init(application, HttpUtil.Pdd_AppId, HttpUtil.Pdd_Key)
        }
    }

    override fun performRegister(userInfo: UserInfo) {
        PAPActionHelper.onEventRegister(4, true)
    }

    override fun performLogin(userInfo: UserInfo) {
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        performPayment(orderInfo.generateOrderId, orderInfo.payAmount.toDouble(), payType)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        // Matching is exact and case-sensitive: "Wechat" sends 0, "AliPay" sends 1, and anything
        // else, such as "wechat", sends 2.
        when (payType) {
            "Wechat" -> {
                // toLong drops the fraction, so an amount of 9.99 is sent as 9.
                PAPActionHelper.onEventOrderWay(0, payAmount.toLong(), true)
            }
            "AliPay" -> {
                PAPActionHelper.onEventOrderWay(1, payAmount.toLong(), true)
            }
            else -> {
                PAPActionHelper.onEventOrderWay(2, payAmount.toLong(), true)
            }
        }
    }

    override fun performResume(context: Context) {

    }

    override fun performPause(context: Context) {

    }

    override fun performDestroy(context: Context) {

    }

    override fun event(action: String, parameter: Map<String, String>) {
        when (action) {
            "create_role" -> {
                //创建角色行为
            }
            "role_level_up" -> {
                //玩家升级行为
            }
            else -> {}
        }
    }
}
