/*
 * Adapts the Tracking SDK to the BaseStatsSdk hooks and counts as configured once the HttpUtil app
 * key is non-empty. Register and login report an account id built by AccountIdHelper, and payment
 * and recharge both go to setPayment. Resume, pause and destroy do nothing, and custom events pass
 * only the action name.
 */
package com.zenvono.pay.analytics

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.reyun.tracking.sdk.Tracking

object TrackingIoAnalytics : BaseStatsSdk() {
    override val sdkName = "TrackingIo"
    override val statsName = "TrackingIoStats"

    override fun isConfigured(): Boolean {
        return !TextUtils.isEmpty(HttpUtil.trackingIO_APPKEY)
    }

    override fun doInit(context: Context) {
        // The SDK is started with the application object from ZenvoNoPaySDK rather than the passed
        // context, and with the fixed channel id "_default_".
        Tracking.initWithKeyAndChannelId(ZenvoNoPaySDK.getApplication(), HttpUtil.trackingIO_APPKEY, "_default_")
        // Debug mode is switched on every time, whatever the LogUtil setting.
        Tracking.setDebugMode(true)
    }

    override fun doRegister(userInfo: UserInfo) {
        Tracking.setRegisterWithAccountID(AccountIdHelper.buildAccountId(userInfo))
    }

    override fun doLogin(userInfo: UserInfo) {
        Tracking.setLoginSuccessBusiness(AccountIdHelper.buildAccountId(userInfo))
    }

    override fun doPayment(orderInfo: OrderInfo, payType: String) {
        // The amount is passed as a Float, so fractions are kept, e.g. 9.99 stays 9.99; the third
        // argument is always an empty string.
        Tracking.setPayment(orderInfo.generateOrderId,
                payType,
                "",
                orderInfo.payAmount.toFloat())
    }

    override fun doRecharge(orderId: String, amount: Double, payType: String) {
        Tracking.setPayment(orderId,
                payType,
                "",
                amount.toFloat())
    }

    override fun doResume(context: Context) {

    }

    override fun doPause(context: Context) {
    }

    override fun doDestroy(context: Context) {
    }

    override fun doCustomEvent(action: String, parameter: Map<String, String>) {
        // The parameter map is dropped; only the action name reaches Tracking.
        Tracking.setEvent(action)
    }
}
