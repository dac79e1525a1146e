/*
 * Maps the gated BaseStatsSdk events onto named ActionSdk events, each carrying a JSON property
 * object. Init and every resume both track START_APP with audience_type 0, so a launch followed by
 * a resume records it twice. Login and register send the combined account id. Payments and
 * recharges both send PURCHASE with the amount, pay type and order id. Pause and destroy send
 * nothing.
 */
package com.zenvono.pay.analytics

import android.content.Context

import com.action.sdk.ActionSdk
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil

import org.json.JSONObject

object GdtSdk : BaseStatsSdk() {
    override val statsName: String
        get() = "GDTActionStats"
    override val sdkName: String
        get() = "GDTAction"

    override fun doInit(context: Context) {
        // Uses the application from ZenvoNoPaySDK rather than the Context passed in, together with
        // the action set id and secret key that isConfigured requires.
        ActionSdk.init(
            ZenvoNoPaySDK.getApplication(), HttpUtil.Tencent_UserActionSetID,
            HttpUtil.Tencent_AppSecretKey
        )
        val properties = JSONObject()
        properties.put("audience_type", 0);
        ActionSdk.trackEvent("START_APP", properties)
    }

    override fun doLogin(userInfo: UserInfo) {
        val properties = JSONObject()
        properties.put("ACCOUNT_ID", AccountIdHelper.buildAccountId(userInfo))
        ActionSdk.trackEvent("LOGIN_SDK", properties)
    }

    override fun doRegister(userInfo: UserInfo) {
        val properties = JSONObject()
        properties.put("ACCOUNT_ID", AccountIdHelper.buildAccountId(userInfo))
        ActionSdk.trackEvent("REGISTER", properties)
    }

    override fun doPayment(orderInfo: OrderInfo, payType: String) {
        val properties = JSONObject()
        properties.put("PAYAMOUNT", orderInfo.payAmount)
        properties.put("PAYTYPE", payType)
        properties.put("ORDERID", orderInfo.generateOrderId)
        ActionSdk.trackEvent("PURCHASE", properties)
    }

    override fun doRecharge(orderId: String, amount: Double, payType: String) {
        val properties = JSONObject()
        // The Double amount becomes a string, so 30.0 is sent as "30.0".
        properties.put("PAYAMOUNT", amount.toString())
        properties.put("PAYTYPE", payType)
        properties.put("ORDERID", orderId)
        ActionSdk.trackEvent("PURCHASE",properties)
    }

    override fun doCustomEvent(action: String, parameter: Map<String, String>) {
        val properties = JSONObject()
        // Each map entry becomes a string property; an empty map sends the event with an empty
        // object.
        for (entry in parameter.entries) {
            properties.put(entry.key, entry.value)
        }
        ActionSdk.trackEvent(action, properties)
    }

    override fun doResume(context: Context) {
        val properties = JSONObject()
        properties.put("audience_type", 0);
        ActionSdk.trackEvent("START_APP", properties);
    }

    override fun doDestroy(context: Context) {
    }


    override fun doPause(context: Context) {
    }

    /**
     * Both the secret key and the action set id must be non-null and non-empty.
     */
    override fun isConfigured(): Boolean = (!(HttpUtil.Tencent_AppSecretKey
        .isNullOrEmpty()) && !(HttpUtil.Tencent_UserActionSetID.isNullOrEmpty()))

}
