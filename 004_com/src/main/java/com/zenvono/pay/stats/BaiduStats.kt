/*
 * Forwards this app's lifecycle, account, payment and role events to the Baidu action-tracking SDK
 * and pairs each with a media report inherited from BaseStats. Init, register, login and payment
 * each wrap their SDK call in a local lambda. When DataStatsUtil.sIsMediaReport is set, that
 * lambda runs only if the reportMedia callback yields true; otherwise it runs at once and
 * appReportMedia follows. event() calls the SDK directly, with no media-report step.
 */
package com.zenvono.pay.stats

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.zenvono.pay.OtherApplication
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.zenvono.pay.utils.u
import com.baidu.mobads.action.BaiduAction
import com.baidu.mobads.action.i.i
import org.json.JSONObject

object BaiduStats:BaseStats() {
    override var TAG = BaiduStats::class.java.simpleName
    override var sdkType = "百度"
    override var mediaId: Int = 5

    override fun parameterSettingOk(): Boolean {
        // Only emptiness is checked here, yet initPlatform later calls toLong on Baidu_AppId, so
        // the id must also be numeric or init throws NumberFormatException.
        return !TextUtils.isEmpty(HttpUtil.Baidu_AppId)&&!TextUtils.isEmpty(HttpUtil.Baidu_SecretKey)
    }


    override fun initPlatform(context: Context) {
        // SDK setup is not done now; it is queued as an OtherApplication.a_2 callback and runs
        // with whatever Application, possibly null, that callback receives.
        OtherApplication.a.add(object : OtherApplication.a_2 {
            override fun call(application: Application?) {
                // Order inside: logging and i.b first, then init and the activation interval, then
                // a permission result with request code 1024 built locally from u.a's boolean
                // (true maps to PERMISSION_GRANTED), then privacy status 1.
                val function1 = {
                    BaiduAction.setPrintLog(true)
                    i.b(context, 1)

                    BaiduAction.init(application, HttpUtil.Baidu_AppId.toLong(), HttpUtil.Baidu_SecretKey)
                    BaiduAction.setActivateInterval(application, 7)

                    BaiduAction.onRequestPermissionsResult(1024,
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            intArrayOf(if (u.a(application, Manifest.permission.READ_PHONE_STATE)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
                    BaiduAction.setPrivacyStatus(1)
                }
                // The SDK event is only sent when the media report allows it
                if (DataStatsUtil.sIsMediaReport) {
                    // reportMedia is called twice: first with a callback, then again inside it
                    // with the isMedia outcome, which is passed on whether or not the SDK lambda
                    // ran.
                    reportMedia(mediaId, initType, HttpUtil.APP_LOG_APPID, function = { isMedia ->
                        if (isMedia) {
                            function1()
                        }
                        reportMedia(mediaId, initType, HttpUtil.APP_LOG_APPID, isMedia)
                    })
                } else {
                    // Without media gating the SDK call comes first and appReportMedia always
                    // follows.
                    function1()
                    appReportMedia(mediaId, initType, HttpUtil.APP_LOG_APPID)
                }
            }
        })
    }

    override fun performRegister(userInfo: UserInfo) {
        val function1 = {
            BaiduAction.logAction("REGISTER")
        }
        // Same gating as initPlatform, with registerType as the report type; userInfo is not sent
        // to the SDK.
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, registerType, HttpUtil.APP_LOG_APPID, function = { isMedia ->
                if (isMedia) {
                    function1()
                }
                reportMedia(mediaId, registerType, HttpUtil.APP_LOG_APPID, isMedia)
            })
        } else {
            function1()
            appReportMedia(mediaId, registerType, HttpUtil.APP_LOG_APPID)
        }

    }

    override fun performLogin(userInfo: UserInfo) {
        val function1 = {
            BaiduAction.logAction("LOGIN")
        }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, loginType, HttpUtil.APP_LOG_APPID, function = { isMedia ->
                if (isMedia) {
                    function1()
                }
                reportMedia(mediaId, loginType, HttpUtil.APP_LOG_APPID, isMedia)
            })
        } else {
            function1()
            appReportMedia(mediaId, loginType, HttpUtil.APP_LOG_APPID)
        }

    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        // The OrderInfo overload only unpacks generateOrderId and payAmount; orderId itself never
        // reaches the SDK call.
        performPayment(orderInfo.generateOrderId, orderInfo.payAmount.toDouble(), payType)

    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        // purchase_money is payAmount times 100 as a Double, so 6.5 becomes 650.0.
        val function1 = {
            val obj = JSONObject()
            obj.put("purchase_money",(payAmount * 100))
            BaiduAction.logAction("PURCHASE",obj)
        }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, paymentType, HttpUtil.APP_LOG_APPID, function = { isMedia ->
                if (isMedia) {
                    function1()
                }
                reportMedia(mediaId, paymentType, HttpUtil.APP_LOG_APPID, isMedia)

            })
        } else {
            function1()
            appReportMedia(mediaId, paymentType, HttpUtil.APP_LOG_APPID)
        }
    }

    /**
     * The resume, pause and destroy hooks send nothing.
     */
    override fun performResume(context: Context) {
    }

    override fun performPause(context: Context) {
    }

    override fun performDestroy(context: Context) {
    }

    override fun event(action: String, parameter: Map<String, String>) {
        // Only create_role and role_level_up map to SDK actions; any other action logs nothing,
        // and parameter is never read.
        when (action) {
            "create_role" -> {
                BaiduAction.logAction("CREATE_ROLE")
            }
            "role_level_up" -> {
                BaiduAction.logAction("UPGRADE")
            }
        }
    }

}
