/*
 * Maps the shared BaseStats hooks directly onto the Tracking SDK and is enabled only when
 * HttpUtil.trackingIO_APPKEY is set. Register and login identify the user through
 * StatsUtil.statisticsUid. Payments are sent in "CNY" with the amount as Float. Custom events send
 * the action name only.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.reyun.tracking.sdk.Tracking

object TrackingIoStats : BaseStats() {

    override var sdkType = "TrackingIo"
    override var TAG = "TrackingIoStats"
    override var mediaId: Int = -1

    override fun parameterSettingOk(): Boolean {
        return !TextUtils.isEmpty(HttpUtil.trackingIO_APPKEY)
    }

    override fun initPlatform(context: Context) {
        // Uses the application from ZenvoNoPaySDK, not the passed context.
        Tracking.initWithKeyAndChannelId(ZenvoNoPaySDK.getApplication(), HttpUtil.trackingIO_APPKEY, HttpUtil.retailer)
        // Debug mode is turned off right after initialisation.
        Tracking.setDebugMode(false)
    }

    override fun performRegister(userInfo: UserInfo) {
        // The same StatsUtil.statisticsUid value is used for login, so register and login refer to
        // one account id.
        Tracking.setRegisterWithAccountID(StatsUtil.statisticsUid(userInfo))
    }

    override fun performLogin(userInfo: UserInfo) {
        Tracking.setLoginSuccessBusiness(StatsUtil.statisticsUid(userInfo))
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        // Both payment overloads send the same fields, and converting the amount to Float can
        // round large or very precise amounts.
        Tracking.setPayment(orderInfo.generateOrderId, payType, "CNY", orderInfo.payAmount.toFloat())
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        Tracking.setPayment(orderId, payType, "CNY", payAmount.toFloat())
    }

    override fun performResume(context: Context) {
    }

    override fun performPause(context: Context) {
    }

    override fun performDestroy(context: Context) {
    }

    override fun event(action: String, parameter: Map<String, String>) {
        // Only the action name reaches the SDK, so the parameter map is dropped.
        Tracking.setEvent(action)
    }
}
