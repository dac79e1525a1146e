/*
 * Sends init, register, login and payment events for media id 3 through BaseStats' reportMedia and
 * appReportMedia helpers, keyed by the HuiChuan app id from HttpUtil. Each event path branches on
 * DataStatsUtil.sIsMediaReport: when it is set, reportMedia runs with a callback, and that
 * callback reports again with the success flag; when it is clear, appReportMedia is called
 * directly. Platform setup runs only when OtherApplication invokes the callback registered in
 * initPlatform. Resume, pause and custom events are empty here.
 */
package com.zenvono.pay.stats

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.OtherApplication
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.gism.b.b_2
import com.gism.b.d

object HuiChuanStats :BaseStats(){
    override var TAG: String ="HuiChuanStats"
    override var sdkType: String="UC汇川"
    override var mediaId: Int=3

    /**
     * Both the app id and the app name must be non-empty; TextUtils.isEmpty counts null and ""
     * alike, so either one missing returns false.
     */
    override fun parameterSettingOk(): Boolean {
        return !TextUtils.isEmpty(HttpUtil.HuiChuan_AppId) && !TextUtils.isEmpty(HttpUtil.HuiChuan_AppName)
    }

    override fun initPlatform(context: Context) {
        // Setup is deferred: nothing below runs until OtherApplication invokes this callback, and
        // the config uses ZenvoNoPaySDK.getApplication() rather than the context passed in here.
        OtherApplication.callbacks.add(object :OtherApplication.Callback{
            override fun call(application: Application) {
                if(LogUtil.isLogEnabled()){
                    d.a()
                }
                // The builder reads HttpUtil's id, name and retailer when the callback fires, not
                // when initPlatform is called, so later changes to those fields before that point
                // still take effect.
                val config = b_2.a(ZenvoNoPaySDK.getApplication())
                    .a(HttpUtil.HuiChuan_AppId)
                    .b(HttpUtil.HuiChuan_AppName)
                    .c(HttpUtil.retailer)
                    .a()
                d.a(config)
                val call={ }
                // with media reporting on, the SDK call only runs after a successful report
                if (DataStatsUtil.sIsMediaReport) {
                    // The second reportMedia call, which carries reportSuccess, is made only if
                    // and when the first call invokes this lambda, whatever the result.
                    reportMedia(mediaId,initType(),HttpUtil.HuiChuan_AppId){ reportSuccess: Boolean ->
                        if(reportSuccess) call.invoke()
                        reportMedia(mediaId, initType(), HttpUtil.HuiChuan_AppId,reportSuccess)
                    }
                }else{
                    call.invoke()
                    appReportMedia(mediaId, initType(), HttpUtil.HuiChuan_AppId)
                }
            }
        })

    }

    override fun performRegister(userInfo: UserInfo) {
        val call={ }
        if(DataStatsUtil.sIsMediaReport){
            // Register follows the same two-branch pattern as init, but with registerType() and no
            // platform setup.
            reportMedia(mediaId, registerType(), HttpUtil.HuiChuan_AppId){ reportSuccess: Boolean ->
                if(reportSuccess) call.invoke()
                reportMedia(mediaId, registerType(), HttpUtil.HuiChuan_AppId,reportSuccess)
            }
        }else{
            call.invoke()
            appReportMedia(mediaId, registerType(), HttpUtil.HuiChuan_AppId)
        }
    }

    override fun performLogin(userInfo: UserInfo) {
        // Login has no success gate: in media-report mode the outcome is simply passed on to the
        // second reportMedia call.
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId,loginType(),HttpUtil.HuiChuan_AppId) { reportSuccess: Boolean ->
                reportMedia(mediaId, loginType(), HttpUtil.HuiChuan_AppId,reportSuccess)
            }
        }else{
            appReportMedia(mediaId, loginType(), HttpUtil.HuiChuan_AppId)
        }
    }
    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        // Converts the amount before delegating; for example, a payAmount of 6 reaches the
        // overload as 6.0.
        performPayment(orderInfo.orderId,orderInfo.payAmount.toDouble(),payType)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        val call={ }
        // Reports carry only mediaId, paymentType() and the app id; orderId, payAmount and payType
        // are not included in either branch.
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, paymentType(), HttpUtil.HuiChuan_AppId){ reportSuccess: Boolean ->
                if(reportSuccess) call.invoke()
                reportMedia(mediaId, paymentType(), HttpUtil.HuiChuan_AppId,reportSuccess)
            }
        }else{
            call.invoke()
            appReportMedia(mediaId, paymentType(), HttpUtil.HuiChuan_AppId)
        }
    }

    override fun performResume(context: Context) {
    }

    override fun performPause(context: Context) {
    }

    override fun performDestroy(context: Context) {
        // This is the only lifecycle hook with a body; resume and pause do nothing.
        d.b()
    }

    override fun event(action: String, parameter: Map<String, String>) {
    }
}
