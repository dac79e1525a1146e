/*
 * Adapts the TeaAgent analytics library to the BaseStatsSdk hooks. It reports itself configured
 * when both app-log values in HttpUtil are non-empty, and on init it builds a TeaAgent config from
 * them, starts the agent and marks the context active and resumed. Resume and pause go straight to
 * TeaAgent, while register, login, payment, recharge, destroy and custom events are handed to
 * helper calls with fixed or converted arguments.
 */
package com.zenvono.pay.analytics

import android.content.Context
import android.text.TextUtils
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.CommonUtil
import com.zenvono.pay.utils.HttpUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import org.json.JSONObject

object TeaAgentAnalytics : BaseStatsSdk() {

    override val statsName = "TeaAgentStats"
    override val sdkName = "TeaAgent"

    override fun isConfigured(): Boolean {
        // Both values are needed because doInit uses each one, and it also parses the app id as an
        // integer.
        return !TextUtils.isEmpty(HttpUtil.APP_LOG_APPID) && !TextUtils.isEmpty(HttpUtil.APP_LOG_APPNAME)
    }

    override fun doInit(context: Context) {
        val builder = TeaConfigBuilder.create(context)
                .setAppName(HttpUtil.APP_LOG_APPNAME)
                .setChannel(HttpUtil.APP_LOG_APPNAME + "_" + HttpUtil.retailer)
                .setAid(Integer.valueOf(HttpUtil.APP_LOG_APPID)!!)
                .setAutoActiveUser(true)
        val config = builder.createTeaConfig()
        TeaAgent.init(config)
        // TeaAgent's debug output follows the shared LogUtil switch.
        TeaAgent.setDebug(LogUtil.isLogEnabled())
        TeaAgent.activeUser(context)
        // The init context is reported as resumed right away, before any doResume call.
        TeaAgent.onResume(context)
    }

    override fun doRegister(userInfo: UserInfo) {
        com.ss.android.common.d.b.b("default", true)
    }

    override fun doLogin(userInfo: UserInfo) {
        com.ss.android.common.d.b.a("default", true)
    }

    override fun doPayment(orderInfo: OrderInfo, payType: String) {
        // The amount goes through Float to Int, which drops the fraction, so a payAmount of 9.99
        // is passed as 9.
        com.ss.android.common.d.b.a(null as String?, null as String?, orderInfo.generateOrderId, 0, payType, "", true, orderInfo.payAmount.toFloat().toInt())
    }

    override fun doRecharge(orderId: String, amount: Double, payType: String) {
        // Same argument layout as doPayment, with the given order id; an amount of 12.5 is passed
        // as 12.
        com.ss.android.common.d.b.a(null as String?, null as String?, orderId, 0, payType, "", true, amount.toFloat().toInt())
    }

    override fun doResume(context: Context) {
        TeaAgent.onResume(context)
    }

    override fun doPause(context: Context) {
        TeaAgent.onPause(context)
    }

    override fun doDestroy(context: Context) {
        // The JSON payload holds only the current time from CommonUtil.
        com.ss.android.common.d.a_2.a("", JSONObject().apply { put("time", CommonUtil.getCurrentTime()) })
    }

    override fun doCustomEvent(action: String, parameter: Map<String, String>) {
        val object_ = JSONObject()
        // Each map entry becomes one string property, and map keys are unique, so no property is
        // overwritten.
        parameter.entries.forEach { it -> object_.put(it.key, it.value) }
        com.ss.android.common.d.a_2.a(action, object_)
    }
}
