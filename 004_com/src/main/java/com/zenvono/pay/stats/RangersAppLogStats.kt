/*
 * Forwards the shared BaseStats hooks (start-up, register, login, payment, lifecycle and custom
 * events) to the AppLog SDK, and is enabled only when HttpUtil.APP_LOG_APPID is set. Start-up,
 * register, login and payment share one pattern that depends on DataStatsUtil.sIsMediaReport. When
 * it is set, reportMedia is asked first, the SDK call runs only if its callback gets true, and
 * that result is then passed to a second reportMedia call. When it is not set, the SDK call runs
 * at once and appReportMedia records it. Every report uses mediaId 1 and the same app id.
 */
package com.zenvono.pay.stats

import android.content.Context
import android.text.TextUtils
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.HttpUtil
import com.bytedance.applog.InitConfig
import com.bytedance.applog.a_2
import com.bytedance.applog.b_2
import org.json.JSONException
import org.json.JSONObject

object RangersAppLogStats : BaseStats() {

    override var sdkType = "巨量引擎"
    override var TAG = "RangersAppLogStats"
    override var mediaId = 1

    override fun parameterSettingOk(): Boolean {
        // TextUtils.isEmpty treats both null and "" as unset, so either one disables this
        // platform.
        return !TextUtils.isEmpty(HttpUtil.APP_LOG_APPID)
    }

    override fun initPlatform(context: Context) {
        // Starts the AppLog SDK with the configured app id and channel
        val init = {
            val config = InitConfig(HttpUtil.APP_LOG_APPID, HttpUtil.retailer)
            a_2.a(context, config)
        }
        // Gated path: the SDK starts only when the callback reports true, but the second
        // reportMedia call is made with the result either way.
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, initType(), HttpUtil.APP_LOG_APPID) {
                if (it) {
                    init()
                }
                reportMedia(mediaId, initType(), HttpUtil.APP_LOG_APPID, it)
            }
        } else {
            // Ungated path: the SDK starts before appReportMedia is called, so that report follows
            // a call that has already been made.
            init()
            appReportMedia(mediaId, initType(), HttpUtil.APP_LOG_APPID)
        }
    }

    override fun performRegister(userInfo: UserInfo) {
        val call = { b_2.d("zenvono", true) }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, registerType(), HttpUtil.APP_LOG_APPID) {
                if (it) {
                    call()
                }
                reportMedia(mediaId, registerType(), HttpUtil.APP_LOG_APPID, it)
            }
        } else {
            call()
            appReportMedia(mediaId, registerType(), HttpUtil.APP_LOG_APPID)
        }
    }

    override fun performLogin(userInfo: UserInfo) {
        val call = {
            b_2.c("zenvono", true)
            a_2.h(userInfo.ucid)
        }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, loginType(), HttpUtil.APP_LOG_APPID) {
                if (it) {
                    call()
                }
                reportMedia(mediaId, loginType(), HttpUtil.APP_LOG_APPID, it)
            }
        } else {
            call()
            appReportMedia(mediaId, loginType(), HttpUtil.APP_LOG_APPID)
        }
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        // The order amount is converted to Double so both overloads end in the same SDK call.
        performPayment(orderInfo.generateOrderId, orderInfo.payAmount.toDouble(), payType)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        // payAmount.toInt() truncates toward zero, so 6.99 becomes 6 and 0.5 becomes 0.
        val call = {
            b_2.a("", "", "", 1, payType, "¥", true, payAmount.toInt())
        }
        if (DataStatsUtil.sIsMediaReport) {
            reportMedia(mediaId, paymentType(), HttpUtil.APP_LOG_APPID) {
                if (it) {
                    call()
                }
                reportMedia(mediaId, paymentType(), HttpUtil.APP_LOG_APPID, it)
            }
        } else {
            call()
            appReportMedia(mediaId, paymentType(), HttpUtil.APP_LOG_APPID)
        }
    }

    override fun performResume(context: Context) {
        a_2.b(context)
    }

    override fun performPause(context: Context) {
        a_2.b(context)
    }

    override fun performDestroy(context: Context) {
    }

    @Throws(JSONException::class)
    override fun event(action: String, parameter: Map<String, String>) {
        // Only the two role actions map to dedicated calls, and any other action name is sent as a
        // generic event.
        when (action) {
            "create_role" -> {
                // Indexing the map gives null when role_id is absent, and no exception is raised.
                b_2.a(parameter["role_id"])
            }
            "role_level_up" -> {
                // getValue throws NoSuchElementException when role_level is absent, and toInt
                // throws NumberFormatException for text such as "10a".
                b_2.a(parameter.getValue("role_level").toInt())
            }
            else -> {
                // Every map entry is copied as a string value, so numbers arrive as text, for
                // example "5" and not 5.
                val params = JSONObject()
                for (en in parameter) {
                    params.put(en.key, en.value)
                }
                a_2.a(action, params)
            }
        }
    }
}
