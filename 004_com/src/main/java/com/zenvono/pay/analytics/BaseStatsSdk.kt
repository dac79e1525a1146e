/*
 * Base class that puts every call of a concrete analytics reporter behind a configured flag.
 * initSdk asks the subclass isConfigured, sets state, then runs doInit. Each public report and
 * lifecycle method passes state to ConditionalRunner and, when it is set, calls the matching
 * abstract do-method. Results are logged under statsName, with sdkName in the message. Report
 * methods swallow any Exception, while the lifecycle methods catch only JSONException. initSdk
 * must run first: state starts false, so every gated call is skipped until it is set.
 */
package com.zenvono.pay.analytics

import android.content.Context

import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.analytics.StatsSdk.LifecycleLogger
import com.zenvono.pay.entity.UserInfo

import org.json.JSONException

abstract class BaseStatsSdk : StatsSdk {

    // Set once the SDK has its required parameters; every report below only runs while it is set
    var state: Boolean = false

    /**
     * state is set from isConfigured before doInit runs, so it stays true even when doInit throws,
     * and later reports still reach the vendor.
     */
    fun initSdk(context: Context) {
        val configured = isConfigured()
        if (configured) {
            state = true
        } else if (!configured) {
            // When the reporter is not configured, state keeps its prior value; on a first call
            // that is false, so doInit and all later reports are skipped.
            LogUtil.e(statsName, "$sdkName sdk missing parameter")

        }
        ConditionalRunner.runIfTrue(state) {
            try {
                doInit(context)
                LogUtil.e(statsName, "$sdkName sdk 初始化执行")

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 初始化失败")

            }
        }
    }

    fun reportLogin(userInfo: UserInfo) {
        ConditionalRunner.runIfTrue(state) {
            try {
                doLogin(userInfo)
                LogUtil.e(statsName, "$sdkName sdk 登录行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 登录行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报失败")
            }
        }
    }

    fun reportRegister(userInfo: UserInfo) {
        ConditionalRunner.runIfTrue(state) {
            try {
                doRegister(userInfo)
                LogUtil.e(statsName, "$sdkName sdk 注册行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报执行")

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 注册行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报失败")

            }
        }
    }

    /**
     * orderInfo and payType go to doPayment unchanged; a subclass that parses payAmount and fails
     * lands in this catch, and nothing is reported.
     */
    fun reportPayment(orderInfo: OrderInfo, payType: String) {
        ConditionalRunner.runIfTrue(state) {
            try {
                doPayment(orderInfo, payType)
                LogUtil.e(statsName, "$sdkName sdk 上报充值订单号:${orderInfo.generateOrderId} 执行")

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 上报充值订单号:${orderInfo.generateOrderId} 失败")

            }
        }
    }

    /**
     * Differs from reportPayment only in taking a bare order id and a Double amount instead of an
     * OrderInfo; both log the same message text.
     */
    fun reportRecharge(orderId: String, amount: Double, payType: String) {
        ConditionalRunner.runIfTrue(state) {
            try {
                doRecharge(orderId, amount, payType)
                LogUtil.e(statsName, "$sdkName sdk 上报充值订单号:${orderId} 执行")

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 上报充值订单号:${orderId} 失败")

            }
        }
    }

    /**
     * parameter is handed to doCustomEvent unchanged, and an empty map still triggers the call.
     */
    fun reportCustomEvent(action: String, parameter: Map<String, String>) {
        ConditionalRunner.runIfTrue(state) {
            try {
                doCustomEvent(action, parameter)
                LogUtil.e(statsName, "$sdkName sdk 上传自定义事件:${action} 执行")

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName sdk 上传自定义事件:${action} 异常")

            }
        }
    }

    /**
     * LifecycleLogger runs before the gate, so the resume is logged even when state is false and
     * doResume is skipped.
     */
    fun onResume(context: Context) {
        LifecycleLogger.logResume(this,context)
        ConditionalRunner.runIfTrue(state) {
            try {
                doResume(context)
                LogUtil.e(statsName, "$sdkName  onResume 执行")

            } catch (e: JSONException) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName  onResume 异常")

            }
        }
    }

    fun onPause(context: Context) {
        LifecycleLogger.logPause(this,context)
        ConditionalRunner.runIfTrue(state) {
            try {
                doPause(context)
                LogUtil.e(statsName, "$sdkName  onPause 执行")

            } catch (e: JSONException) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName  onPause 异常")

            }
        }
    }

    fun onDestroy(context: Context) {
        LifecycleLogger.logDestroy(this,context)
        ConditionalRunner.runIfTrue(state) {
            try {
                doDestroy(context)
                LogUtil.e(statsName, "$sdkName  onDestroy 执行")

            } catch (e: JSONException) {
                e.printStackTrace()
                LogUtil.e(statsName, "$sdkName onDestroy 异常")

            }
        }
    }

    /**
     * Runs on every initSdk call made while state is set, so calling initSdk twice initializes the
     * vendor twice.
     */
    abstract fun doInit(context: Context)

    abstract fun doLogin(userInfo: UserInfo)

    abstract fun doRegister(userInfo: UserInfo)

    abstract fun doPayment(orderInfo: OrderInfo, payType: String)

    abstract fun doRecharge(orderId: String, amount: Double, payType: String)

    abstract fun doDestroy(context: Context)

    abstract fun doPause(context: Context)

    abstract fun doResume(context: Context)

    abstract fun doCustomEvent(action: String, parameter: Map<String, String>)

    /**
     * Decides whether state gets set; among the shown code it is read only by initSdk, where
     * implementations check their required ids.
     */
    abstract fun isConfigured(): Boolean
}
