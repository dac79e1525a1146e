/*
 * Provides the shared gate and error handling for third-party analytics reporters. A subclass
 * supplies parameterSettingOk, initPlatform and the perform methods. Every public stats or
 * lifecycle call here forwards to one of them only when canBeUsed is true. initStats must run
 * first, since it is the only place that sets canBeUsed to true. Each forwarded call is wrapped in
 * try/catch, so a subclass exception is printed and logged rather than reaching the caller. Two
 * protected helpers send media events to the server through ServerApi: one does not wait for a
 * reply, and the other reads the server's reporting flags.
 */
package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.lib.network.ParamsMap
import com.zenvono.lib.network.RequestCallback
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.net.NetCore
import com.zenvono.pay.net.ServerApi
import org.json.JSONException
import org.json.JSONObject

abstract class BaseStats : IDataStats {

    /**
     * Makes initStats run its setup once per instance; it is set before any check, so a later call
     * does nothing even if the first call found missing parameters or initPlatform threw.
     */
    private var initialized: Boolean = false

    /**
     * Stays false until initStats finds the parameters set, and every forwarding method below
     * checks it through judge.
     */
    override var canBeUsed: Boolean = false

    /**
     * 上报媒体事件，isReport 为 true 时 is_report 传 1，否则传 0
     */
    protected fun appReportMedia(media: Int, event: Int,
                                 appId: String, isReport: Boolean = true){
        // Sends the event with null callbacks, so the outcome is neither waited for nor reported;
        // for example, isReport false sends is_report 0.
        ServerApi.appReportMedia(ParamsMap.builder(NetCore.NP)
                .put("media",media)
                .put("event",event)
                .put("appid",appId)
                .put("is_report",if (isReport) 1 else 0)
                .create(), null, null)
    }

    /**
     * 上报事件，success 回调后台返回的是否上报
     */
    protected fun appReport(media: Int, event: Int,
                            appId: String, success: (Boolean) -> Unit){
        // Drops the payment-activation flag from appReportV2, so success receives only the
        // is_report result, which is true on any request or parse failure.
        appReportV2(media,event,appId) { isReport, _ -> success(isReport) }
    }


    /**
     * success 第一个参数为后台返回的是否上报，第二个参数为是否上报支付激活；
     * 请求失败或解析失败时回调 (true, false)
     */
    protected fun appReportV2(media: Int, event: Int,
                              appId: String, success: (Boolean, Boolean) -> Unit){
        ServerApi.appReport(ParamsMap.builder(NetCore.NP)
                .put("media",media)
                .put("event",event)
                .put("appid",appId)
                .create(), null, object : RequestCallback<String>{
            override fun beginOnNetWork() {

            }

            // Network errors fall back to (true, false), so callers report by default when the
            // server gives no answer.
            override fun failedOnError(errCode: Int, errMsg: String?) {
                success(true, false)
            }

            override fun succeedOnResult(response: String?) {
                try {
                    // Any exception here, such as a missing data object or a response that cannot
                    // be parsed, lands in the catch below and gives the same (true, false)
                    // fallback.
                    val data = JSONObject(response).getJSONObject("data")
                    // 后台返回的是否上报
                    val allowReport = data.optInt("is_report", 0)
                    // 后台返回的是否上报支付激活
                    val paymentActive = data.optInt("payment_active", 0)
                    // Only the value 1 counts as yes, and a missing key defaults to 0, so
                    // {"data":{"is_report":1}} yields (true, false).
                    success(allowReport == 1, paymentActive == 1); // 是否上报
                }catch (e: Exception){
                    success(true, false)
                }
            }
        })
    }

    override fun initStats(context: Context) {
        if (!this.initialized) {
            this.initialized = true
            // canBeUsed is set to true only here; when parameters are missing it keeps false, and
            // no forwarding method reaches the subclass afterwards.
            val parameterSettingOk = parameterSettingOk()
            if (parameterSettingOk){
                canBeUsed = true
            }else if(!parameterSettingOk){
                LogUtil.e(TAG, "$sdkType sdk missing parameter")
            }
            canBeUsed.judge {
                try {
                    // If initPlatform throws, canBeUsed is already true, so later calls still
                    // reach the perform methods.
                    initPlatform(context)
                    LogUtil.e(TAG, "$sdkType sdk 初始化执行")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "$sdkType sdk 初始化失败")
                }
            }
        }
    }

    /**
     * Like every forwarding method below, does nothing while canBeUsed is false and logs a
     * subclass exception instead of rethrowing it.
     */
    override fun statsLogin(userInfo: UserInfo) {
        canBeUsed.judge {
            try {
                performLogin(userInfo)
                LogUtil.e(TAG, "$sdkType sdk 登录行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType sdk 登录行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报失败")
            }
        }
    }

    override fun statsRegister(userInfo: UserInfo) {
        canBeUsed.judge {
            try {
                performRegister(userInfo)
                LogUtil.e(TAG, "$sdkType sdk 注册行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType} sdk 注册行为:${userInfo.ucid} ,actionType:${userInfo.actionType} 上报失败")
            }
        }
    }

    override fun statsPayment(orderInfo: OrderInfo, payType: String) {
        canBeUsed.judge {
            try {
                performPayment(orderInfo, payType)
                LogUtil.e(TAG, "$sdkType sdk 上报充值订单号:${orderInfo.generateOrderId} 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType sdk 上报充值订单号:${orderInfo.generateOrderId} 失败")
            }
        }
    }

    /**
     * Overload for callers that have only an order id and an amount, forwarded to the matching
     * performPayment.
     */
    override fun statsPayment(orderId: String, payAmount: Double, payType: String) {
        canBeUsed.judge {
            try {
                performPayment(orderId, payAmount, payType)
                LogUtil.e(TAG, "$sdkType sdk 上报充值订单号:${orderId} 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType sdk 上报充值订单号:${orderId} 失败")
            }
        }
    }


    override fun onEvent(action: String, parameter: Map<String, String>) {
        canBeUsed.judge {
            try {
                event(action,parameter)
                LogUtil.e(TAG, "$sdkType sdk 上传自定义事件:${action} 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType sdk 上传自定义事件:${action} 异常")
            }
        }
    }

    override fun onResume(context: Context) {
        // Runs the interface's own onResume first, whatever canBeUsed is, and then the subclass
        // hook only when allowed.
        super.onResume(context)
        canBeUsed.judge {
            try {
                performResume(context)
                LogUtil.e(TAG, "$sdkType  onResume 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType  onResume 异常")
            }
        }
    }

    override fun onPause(context: Context) {
        super.onPause(context)
        canBeUsed.judge {
            try {
                performPause(context)
                LogUtil.e(TAG, "$sdkType  onPause 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType  onPause 异常")
            }
        }
    }

    override fun onDestroy(context: Context) {
        super.onDestroy(context)
        canBeUsed.judge {
            try {
                performDestroy(context)
                LogUtil.e(TAG, "$sdkType  onDestroy 执行")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "$sdkType onDestroy 异常")
            }
        }
    }

    /**
     * 检查三方SDK的参数是否都配置好了
     * true 参数配置准确，可以使用sdk 数据上报功能
     * false 参数配置不准确，还是尽量不要使用SDK 数据上报功能
     */
    abstract fun parameterSettingOk(): Boolean

    /**
     * Called at most once, from initStats, and only after parameterSettingOk has returned true.
     */
    abstract fun initPlatform(context: Context)

    @Throws(JSONException::class)
    abstract fun performRegister(userInfo: UserInfo)

    @Throws(JSONException::class)
    abstract fun performLogin(userInfo: UserInfo)

    /**
     * Exceptions from the perform methods and from event are caught by their callers above, so
     * implementations may throw.
     */
    abstract fun performPayment(orderInfo: OrderInfo, payType: String)

    abstract fun performPayment(orderId: String, payAmount: Double, payType: String)

    @Throws(JSONException::class)
    abstract fun performResume(context: Context)

    abstract fun performPause(context: Context)

    abstract fun performDestroy(context: Context)

    @Throws(JSONException::class)
    abstract fun event(action: String, parameter: Map<String, String>)

}
