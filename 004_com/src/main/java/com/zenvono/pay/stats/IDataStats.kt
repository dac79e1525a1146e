/*
 * Sets the contract for an analytics platform adapter: after initStats receives a Context, it
 * reports registration, login, payment and custom events, while canBeUsed and sdkType describe the
 * adapter.
 */
package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.OrderInfo
import com.zenvono.pay.entity.UserInfo

interface IDataStats  {


        /**是否可用**/
        var canBeUsed:Boolean

        /**平台名称**/
        var sdkType:String

        var TAG:String

        /**初始化统计数据**/
        fun initStats(context: Context)


        fun statsRegister(userInfo: UserInfo)

        fun statsLogin(userInfo: UserInfo)

        fun statsPayment(orderInfo:OrderInfo,payType:String)

        /**
         * Overloads the OrderInfo variant for callers holding only an id and amount; payType
         * becomes "h5" when omitted.
         */
        fun statsPayment(orderId:String,payAmount:Double,payType:String = "h5")

    fun onEvent(action:String,parameter:Map<String,String>)


        /**
         * These lifecycle defaults only log under the implementing class's simple name, so
         * adapters override them when their platform needs activity callbacks.
         */
        fun onDestroy(context: Context){
                //GameActivity  onDestroy
                 LogUtil.i(this.javaClass.simpleName,"GameActivity onDestroy")
        }

        fun onPause(context: Context){
                //GameActivity  onPause
                LogUtil.i(this.javaClass.simpleName,"GameActivity onPause")
        }

        fun onResume(context: Context){
                //GameActivity  onResume
               LogUtil.i(this.javaClass.simpleName,"GameActivity onResume")

        }


}
