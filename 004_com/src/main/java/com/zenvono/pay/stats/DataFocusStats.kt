/*
 * Reports register, login and payment events to DataFocus through the BaseStats gate, while the
 * resume, pause, destroy and custom-event hooks do nothing. Before each payment it makes sure
 * DataFocus holds an account, restoring one from the pay SDK's current user if needed.
 */
package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.analyze.DataFocus
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.net.NetCore
import com.zenvono.pay.utils.HttpUtil

object DataFocusStats : BaseStats() {

    override var TAG = "DataFocusStats"

    override var sdkType: String = "DataFocus"

    override fun parameterSettingOk(): Boolean {
        return try {
            // The SDK counts as usable only if this protobuf class can be loaded; when it is
            // absent, Class.forName throws and the method returns false.
            Class.forName("com.google.protobuf.AnyProto")
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun initPlatform(context: Context) {
        // Runs once through initStats, with the app id and retailer held by HttpUtil and the
        // version code passed as a string.
        DataFocus.init(context, HttpUtil.appId, HttpUtil.retailer, NetCore.getVersionCode().toString(), "zenvono")
    }

    override fun performRegister(userInfo: UserInfo) {
        // 先创建账号
        DataFocus.createAccount(userInfo.ucId, userInfo.openId)
        // 登录
        DataFocus.loginAccount(userInfo.ucId, userInfo.openId)
    }

    override fun performLogin(userInfo: UserInfo) {
        // 登录
        DataFocus.loginAccount(userInfo.ucId, userInfo.openId)
    }

    override fun performPayment(orderInfo: OrderInfo, payType: String) {
        reportUserInfo()

        DataFocus.payment(orderInfo.payAmount, payType, "CNY", orderInfo.generateOrderId)
    }

    override fun performPayment(orderId: String, payAmount: Double, payType: String) {
        reportUserInfo()

        // The amount goes through toString, so 6.0 is sent as "6.0"; the pay type sent is the
        // fixed value h5, and the payType argument is not passed on.
        DataFocus.payment(payAmount.toString(), "h5", "CNY", orderId)
    }

    override fun performResume(context: Context) {

    }

    override fun performPause(context: Context) {

    }

    override fun performDestroy(context: Context) {

    }

    override fun event(action: String, parameter: Map<String, String>) {


    }

    /**
     * Does nothing when DataFocus already has an account or no current user exists. An actionType
     * of 2 only logs in, as performLogin does; any other value creates the account and then logs
     * in, as performRegister does.
     */
    fun reportUserInfo(){
        if (!DataFocus.hasAccountInformation()) {
            val userInfo = ZenvoNoPaySDK.getInstance().userInfo
            userInfo?.run {
                when (userInfo.actionType) {
                    2 -> {
                        //登录
                        DataFocus.loginAccount(userInfo.ucId, userInfo.openId)
                    }
                    else -> {
                        //先创建账号
                        DataFocus.createAccount(userInfo.ucId, userInfo.openId)
                        //登录
                        DataFocus.loginAccount(userInfo.ucId, userInfo.openId)
                    }
                }
            }
        }
    }
}
