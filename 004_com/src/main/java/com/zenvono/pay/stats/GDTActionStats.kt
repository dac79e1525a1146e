/*
 * Reports app start, registration, login and purchase events to the GDTAction SDK, each paired
 * with a media report for mediaId. Every perform method builds a lambda that logs its event with a
 * JSONObject. When DataStatsUtil.sIsMediaReport is true, reportAction runs first, and its callback
 * runs the lambda only on success and then calls reportAction again with the outcome. Otherwise
 * the lambda runs at once and appReportMedia follows. The activated flag, set by the start lambda,
 * is shared with performPayment and performResume to decide when START_APP is logged.
 */
package com.zenvono.pay.stats

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.OtherApplication
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.qq.gdt.action.GDTAction
import org.json.JSONObject

object GDTActionStats : BaseStats() {

    /**
     * Key under which register and login events carry StatsUtil.statisticsUid(userInfo).
     */
    const val ACCOUNTID = "ACCOUNT_ID"

    const val PAYTYPE = "PAYTYPE"
    const val PAYAMOUNT = "PAYAMOUNT"
    const val ORDERID = "ORDERID"
    const val LOGINACTION = "LOGIN_SDK"

    /**
     * Assigned true only inside the startApp lambda in initPlatform, and nothing here resets it to
     * false.
     */
    private var activated: Boolean = false

    override fun parameterSettingOk(): Boolean {
        // Both Tencent values must be non-empty, and TextUtils.isEmpty also treats null as empty.
        return !TextUtils.isEmpty(HttpUtil.Tencent_AppSecretKey) && !TextUtils.isEmpty(HttpUtil.Tencent_UserActionSetID)
    }

    override fun initPlatform(context: Context) {

        // GDTAction.init and the start report run only when this added callback is invoked, not
        // during initPlatform itself.
        OtherApplication.applicationCallbacks.add(object : OtherApplication.ApplicationCallback {
            override fun call(application: Application) {
                //初始化GDTAction
                GDTAction.init(ZenvoNoPaySDK.getApplication(), HttpUtil.Tencent_UserActionSetID, HttpUtil.Tencent_AppSecretKey)

                var startApp = {
                    activated = true

                    val extInfo = JSONObject()
                    extInfo.put("audience_type", 0)  // audience_type 为 int 类型
                    GDTAction.logAction("START_APP", extInfo)
                }

                // With media reporting on, START_APP is logged and activated set only after
                // reportAction's callback reports success.
                if (DataStatsUtil.sIsMediaReport) {
                    reportAction(mediaId, startActionType(), HttpUtil.Tencent_UserActionSetID, { isSuccess ->
                        if (isSuccess) {
                            startApp()
                        }
                        // Runs whether or not the first report succeeded, passing the outcome on
                        // as a boolean.
                        reportAction(mediaId, startActionType(), HttpUtil.Tencent_UserActionSetID, isSuccess)
                    })
                } else {
                    startApp()
                    appReportMedia(mediaId, startActionType(), HttpUtil.Tencent_UserActionSetID)
                }
            }
        })
    }

    override fun performRegister(userInfo: UserInfo) {
        var register = {
            val extInfo = JSONObject()
            extInfo.put(ACCOUNTID, StatsUtil.statisticsUid(userInfo))
            GDTAction.logAction("REGISTER", extInfo)
        }

        // Same two-branch pattern as the start report, logging REGISTER with the account id.
        if (DataStatsUtil.sIsMediaReport) {
            reportAction(mediaId, registerActionType(), HttpUtil.Tencent_UserActionSetID, { isSuccess ->
                if (isSuccess) {
                    register()
                }
                reportAction(mediaId, registerActionType(), HttpUtil.Tencent_UserActionSetID, isSuccess)
            })
        } else {
            register()
            appReportMedia(mediaId, registerActionType(), HttpUtil.Tencent_UserActionSetID)
        }
    }

    override fun performLogin(userInfo: UserInfo) {
        var login = {
            val extInfo = JSONObject()
            extInfo.put(ACCOUNTID, StatsUtil.statisticsUid(userInfo))
            GDTAction.logAction(LOGINACTION, extInfo)
        }

        if (DataStatsUtil.sIsMediaReport) {
            reportAction(mediaId, loginActionType(), HttpUtil.Tencent_UserActionSetID, { isSuccess ->
                if (isSuccess) {
                    login()
                }
                reportAction(mediaId, loginActionType(), HttpUtil.Tencent_UserActionSetID, isSuccess)
            })
        } else {
            login()
            appReportMedia(mediaId, loginActionType(), HttpUtil.Tencent_UserActionSetID)
        }
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        // Converts the order amount to Double so both overloads share the same logging path.
        performPayment(orderInfo.generateOrderId, orderInfo.payAmount.toDouble(), payType)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        // When isSuccess is true and START_APP was never logged, a catch-up START_APP is sent
        // before PURCHASE.
        var payment = { isSuccess: Boolean ->
            if (!activated && isSuccess) {
                val extInfo = JSONObject()
                extInfo.put("audience_type", 0)  // audience_type 为 int 类型
                GDTAction.logAction("START_APP", extInfo)
            }

            val extInfo: JSONObject = JSONObject()
            extInfo.put(PAYAMOUNT, payAmount.toString()) //PAYAMOUNT 为 String 类型
            extInfo.put(PAYTYPE, payType)  /////PAYTYPE 为 String 类型
            extInfo.put(ORDERID, orderId)  ///  ORDERID 为 String 类型
            extInfo.put("value", payAmount * 100)
            extInfo.put("name", "h5 pay goods")
            GDTAction.logAction("PURCHASE", extInfo)
        }

        if (DataStatsUtil.sIsMediaReport) {
            // This callback has a second argument, and that value, not isSuccess, is what payment
            // receives as its flag.
            reportAction(mediaId, paymentActionType(), HttpUtil.Tencent_UserActionSetID, { isSuccess, amount ->
                if (isSuccess) {
                    payment(amount)
                }
                reportAction(mediaId, paymentActionType(), HttpUtil.Tencent_UserActionSetID, isSuccess)
            })
        } else {
            // Passing false means the non-media branch never sends the catch-up START_APP.
            payment(false)
            appReportMedia(mediaId, paymentActionType(), HttpUtil.Tencent_UserActionSetID)
        }
    }

    override fun event(action: String, parameter: Map<String, String>) {

    }

    override fun performResume(context: Context) {
        // Once activated, every resume logs START_APP again, and resumes before activation log
        // nothing.
        if (activated) {
            val extInfo = JSONObject()
            extInfo.put("audience_type", 0)  // audience_type 为 int 类型
            GDTAction.logAction("START_APP", extInfo)
        }
    }

    override fun performDestroy(context: Context) {

    }

    override fun performPause(context: Context) {

    }

    override var TAG: String = "GDTActionStats"
    override var sdkType: String = "GDTAction"
    /**
     * This id is passed to every reportAction and appReportMedia call in this object.
     */
    override var mediaId: Int = 2
}
