/*
 * Reports registration, login, payment and custom events to the DataEye tracking SDK. Every call
 * first checks that HttpUtil.dataEyeAppId is non-empty and that the shared isInit flag is set. The
 * SDK's exceptions are caught, so tracking never stops the caller. Users are identified to the SDK
 * as ucId_openId.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.common.log.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;

import java.util.Map;

public class DataEyeUtil {
	public static final String TAG = "DataEye";
	/**
	 * Starts true. Only an exception in initDataEye sets it false, after which every tracking
	 * method returns early and init is never retried.
	 */
	public static boolean isInit = true;
	public static final int DEFAULT_CODE= 0;//默认
	public static final int REGISTER_CODE= 1;//注册
	public static final int LOGIN_CODE= 2;//登录
	
	public static void initDataEye(Context ctx){
		if(!TextUtils.isEmpty(HttpUtil.dataEyeAppId)){//配置appId
			if(isInit){
				try {
					// The channel id is the retailer prefixed with "DEA_".
					DCTrackingAgent.initWithAppIdAndChannelId(ctx, HttpUtil.dataEyeAppId,"DEA_"+HttpUtil.retailer );//初始化
				} catch (Exception e) {//如果初始化失败后，设置状态为，不再进行初始化
					isInit = false;
				}
			}
		}
	}
	
	public static void statsicsLoginOrRegister(UserInfo user){//注册/登录埋点
		if( !isInit )
			return;
		if(!TextUtils.isEmpty(HttpUtil.dataEyeAppId)){//配置appId
			int type = user.getActionType();
			try {
				// Action types 0 and 1 are both reported as account creation, 2 as login, and any
				// other value reports nothing.
				if(type == DEFAULT_CODE || type == REGISTER_CODE){
					LogUtil.debug(TAG, "dataEye+注册行为,type="+type);
					DCTrackingPoint.createAccount(statsicsUid(user));
				}else if (type == LOGIN_CODE){
					LogUtil.debug(TAG, "dataEye+登录行为,type="+type);
					DCTrackingPoint.login(statsicsUid(user));
				}
			} catch (Exception e) {
			}
		}
	}

	public static void statisticsPay(OrderInfo ord,String payType){
		if( !isInit )
			return;
		if(!TextUtils.isEmpty(HttpUtil.dataEyeAppId)){//配置appId
			LogUtil.debug(TAG, "我方订单号："+ord.getGenerateOrderId());
			try {
				// Reports the amount in CNY under the given channel label. Any exception, such as
				// from converting the amount to Double, is swallowed and nothing is sent.
				DCTrackingPoint.paymentSuccess(statsicsUid(ZenvoNoPaySDK.getInstance().getUserInfo()),ord.getGenerateOrderId(),Double.valueOf(ord.getPayAmount()) , "CNY", payType);
			} catch (Exception e) {
			}
		}
	}
	//微信支付
	public static void statisticsWeiXinPay(OrderInfo ord){
		statisticsPay(ord,"Wechat");
	}
	//支付宝支付
	public static void statisticsAilPay(OrderInfo ord){
		statisticsPay(ord,"AliPay");
	}

	public static void statisticsUnionPay(OrderInfo ord){
		statisticsPay(ord,"UnionPay");
	}
	//安枫支付
	public static void statisticsAFPay(OrderInfo ord){
		statisticsPay(ord,"ZenvoNo");
	}
	
	/**
	 * A null user gives ""; ucId "12" and openId "abc" give "12_abc".
	 */
	public static String statsicsUid(UserInfo user){
		if(user == null ){
			return "";
		}else{
			String accountId = user.getUcId()+"_"+user.getOpenId();
			LogUtil.debug(TAG, "accountId:"+accountId);
			return accountId;
		}
	}
	
	public static void onEvent(String eventName , Map<String,String> event){
		// The event is logged even when tracking is off.
		LogUtil.debug(TAG, "onEvent:"+eventName);
		if( !isInit )
			return;
		if(!TextUtils.isEmpty(HttpUtil.dataEyeAppId)){//配置appId
			try {
				DCTrackingPoint.setEffectPoint(eventName, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
