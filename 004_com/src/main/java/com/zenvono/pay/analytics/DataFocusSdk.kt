/*
 * Sends account and payment events to DataFocus. isConfigured always returns true here, so initSdk
 * always sets state. Payments and recharges first call ensureAccount, so the user is registered
 * with DataFocus before the payment is recorded. The lifecycle hooks and custom events are no-ops.
 */
package com.zenvono.pay.analytics

import android.content.Context

import com.zenvono.analyze.DataFocus
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.net.NetConfig2
import com.zenvono.pay.utils.HttpUtil

object DataFocusSdk : BaseStatsSdk() {
    override val statsName: String
        get() = "DataFocusStats"
    override val sdkName: String
        get() = "DataFocus"

    override fun doInit(context: Context) {
        // Initialized with the app id, the retailer, the SDK version as a string and the fixed
        // label "zenvono".
        DataFocus.init(
            context,
            HttpUtil.appId,
            HttpUtil.retailer,
            NetConfig2.getSdkVersion().toString(),
            "zenvono"
        )
    }

    override fun doLogin(userInfo: UserInfo) {
        DataFocus.loginAccount(userInfo.ucId, userInfo.openId)
    }

    override fun doRegister(userInfo: UserInfo) {
        DataFocus.createAccount(userInfo.ucId, userInfo.openId)
    }

    override fun doPayment(orderInfo: OrderInfo, payType: String) {
        ensureAccount()
        DataFocus.payment(
            orderInfo.payAmount,
            payType,
            "CNY",
            orderInfo.generateOrderId
        )
    }

    override fun doRecharge(orderId: String, amount: Double, payType: String) {
        ensureAccount()
        // The Double is sent in its Kotlin string form, so 6.0 becomes "6.0" and 0.1 + 0.2 would
        // send "0.30000000000000004".
        DataFocus.payment(
            amount.toString(),
            payType,
            "CNY",
            orderId
        )
    }

    override fun doDestroy(context: Context) {
    }

    override fun doPause(context: Context) {
    }

    override fun doResume(context: Context) {
    }

    override fun doCustomEvent(action: String, parameter: Map<String, String>) {
    }

    // Reports the current user to DataFocus first when it holds no account yet (action type 2 is a login)
    fun ensureAccount() {
        if (!DataFocus.hasAccountInformation()) {
            // With no current user nothing is reported here, and the payment is still sent without
            // an account.
            val userInfo = ZenvoNoPaySDK.getInstance().userInfo
            if (userInfo != null) {
                when (userInfo.actionType) {
                    // doLogin and doRegister are called directly, bypassing the gate and its
                    // logging; an exception here is caught by the caller and stops the payment
                    // from being sent.
                    2 -> doLogin(userInfo)
                    else -> doRegister(userInfo)
                }
            }
        }
    }

    override fun isConfigured(): Boolean = true

}
