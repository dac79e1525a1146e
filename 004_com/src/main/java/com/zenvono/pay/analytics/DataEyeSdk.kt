/*
 * Reports logins, registrations, payments and custom events to the DataEye tracking agent through
 * the gated BaseStatsSdk flow. Account ids come from AccountIdHelper. Payment and recharge reports
 * take the user from ZenvoNoPaySDK's current userInfo rather than from an argument. Pause and
 * resume are forwarded to the agent, and destroy does nothing.
 */
package com.zenvono.pay.analytics

import android.content.Context

import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint

object DataEyeSdk : BaseStatsSdk() {

    override val sdkName: String
        get() = "DataEye"
    override val statsName: String
        get() = "DataEyeStats"

    override fun doInit(context: Context) {
        // The channel id is the retailer with "DEA_" in front, so retailer "r1" gives "DEA_r1".
        DCTrackingAgent.initWithAppIdAndChannelId(context, HttpUtil.dataEyeAppId, "DEA_" + HttpUtil.retailer)
    }

    override fun doLogin(userInfo: UserInfo) {
        DCTrackingPoint.login(AccountIdHelper.buildAccountId(userInfo))
    }

    override fun doRegister(userInfo: UserInfo) {
        DCTrackingPoint.createAccount(AccountIdHelper.buildAccountId(userInfo))
    }

    override fun doPayment(orderInfo: OrderInfo,payType:String) {
        DCTrackingPoint.paymentSuccess(AccountIdHelper.buildAccountId(ZenvoNoPaySDK.getInstance().userInfo), orderInfo.generateOrderId,
            orderInfo.payAmount.toDouble(), "CNY",payType)
    }

    override fun doRecharge(orderId: String, amount: Double,payType:String) {
        DCTrackingPoint.paymentSuccess(AccountIdHelper.buildAccountId(ZenvoNoPaySDK.getInstance().userInfo), orderId,amount,"CNY",payType)
    }

    override fun doDestroy(context: Context) {

    }

    override fun doPause(context: Context) {
        DCTrackingAgent.pause(context)
    }

    override fun doResume(context: Context) {
        DCTrackingAgent.resume(context)
    }

    override fun doCustomEvent(action: String, parameter: Map<String, String>) {
        DCTrackingPoint.setEffectPoint(action, parameter)
    }

    /**
     * Configured only when dataEyeAppId is neither null nor empty.
     */
    override fun isConfigured(): Boolean = !HttpUtil.dataEyeAppId.isNullOrEmpty()
}
