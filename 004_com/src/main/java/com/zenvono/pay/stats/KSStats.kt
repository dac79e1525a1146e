/*
 * Connects the payment library's statistics flow for media id 4 to the classes c, d and b_2 from
 * com.a.a.f, using the app id, app name, retailer and OAID held in HttpUtil. Init, register and
 * payment each wrap their calls to c in a lambda. When DataStatsUtil.sIsMediaReport is set, that
 * lambda runs only if the first reportMedia callback gives true, and the result is then passed to
 * a second reportMedia call. Otherwise the lambda runs at once and appReportMedia follows. Login
 * only reports, while resume, pause and custom events call c directly.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.a.a.f.b_2
import com.a.a.f.c
import com.a.a.f.d
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil

object KSStats : BaseStats() {
    override var TAG = "KSStats"
    override var sdkType = "快手"
    override var mediaId = 4

    override fun parameterSettingOk(): Boolean {
        // Both HttpUtil values must be non-empty; a null or empty string in either one makes this
        // return false.
        return !TextUtils.isEmpty(HttpUtil.KuaiShou_AppId) && !TextUtils.isEmpty(HttpUtil.KuaiShou_AppName)
    }

    override fun initPlatform(context: Context) {
        // Built but not run here, so both branches below can share it; c.i() is called only after
        // c.a has taken the built value.
        val init: () -> Unit = {
            c.a(
                d.a_2.a(context)
                    .b(HttpUtil.KuaiShou_AppId)
                    .c(HttpUtil.KuaiShou_AppName)
                    .a(HttpUtil.retailer)
                    .a(object : b_2 {
                        // Reads HttpUtil.oaid on every call, so it returns whatever that field
                        // holds at the time, null included.
                        override fun getOAID(): String? {
                            return HttpUtil.oaid
                        }
                    })
                    .a(true)
                    .a()
            )

            c.i()
        }

        if (DataStatsUtil.sIsMediaReport) {
            // The SDK call only runs when the media report allows it
            reportMedia(mediaId, initEventType(), HttpUtil.KuaiShou_AppId) {
                if (it) {
                    init()
                }
                // Runs whether or not init ran and hands the callback's result on, so a false
                // result leaves c untouched but is still reported.
                reportMedia(mediaId, initEventType(), HttpUtil.KuaiShou_AppId, it)
            }
        } else {
            // Without media reporting, setup happens unconditionally and before the app-side
            // report.
            init()
            appReportMedia(mediaId, initEventType(), HttpUtil.KuaiShou_AppId)
        }
    }

    override fun performRegister(userInfo: UserInfo) {
        val register: () -> Unit = {
            c.q()
        }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, registerEventType(), HttpUtil.KuaiShou_AppId) {
                if (it) {
                    register()
                }
                reportMedia(mediaId, registerEventType(), HttpUtil.KuaiShou_AppId, it)
            }
        } else {
            register()
            appReportMedia(mediaId, registerEventType(), HttpUtil.KuaiShou_AppId)
        }
    }

    override fun performLogin(userInfo: UserInfo) {
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, loginEventType(), HttpUtil.KuaiShou_AppId) {
                // Login makes no call to c, so only the two-stage report takes place.
                reportMedia(mediaId, loginEventType(), HttpUtil.KuaiShou_AppId, it)
            }
        } else {
            appReportMedia(mediaId, loginEventType(), HttpUtil.KuaiShou_AppId)
        }
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        performPayment(orderInfo.generateOrderId, orderInfo.payAmount.toDouble(), payType)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        val pay: () -> Unit = {
            c.f(payAmount.toDouble())//充值金额
        }

        // Same gating as init: c.f receives the amount only when the first report's callback gives
        // true.
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, paymentEventType(), HttpUtil.KuaiShou_AppId) {
                if (it) {
                    pay()
                }
                reportMedia(mediaId, paymentEventType(), HttpUtil.KuaiShou_AppId, it)
            }
        } else {
            pay()
            appReportMedia(mediaId, paymentEventType(), HttpUtil.KuaiShou_AppId)
        }
    }

    override fun performResume(context: Context) {
        // Resume and pause forward straight to c, with no media report and no gating.
        c.o()
    }

    override fun performPause(context: Context) {
        c.n()
    }

    override fun performDestroy(context: Context) {

    }

    override fun event(action: String, parameter: Map<String, String>) {
        // Any action other than these two is ignored.
        when (action) {
            "create_role" -> {
                // parameter["role_name"] yields null when the key is absent, and that null is
                // passed on as is.
                c.a(parameter["role_name"])
            }
            "role_level_up" -> {
                // getValue throws NoSuchElementException if role_level is missing, and toInt
                // throws for non-numeric text: "12" passes 12, but "lv12" throws.
                c.a(parameter.getValue("role_level").toInt())
            }
            else -> {}
        }
    }
}
