/*
 * Turns JSON strings from the game into TalkingDataGA tracking calls. Each method parses one
 * string, reads its keys and makes one tracking call; a missing key throws JSONException to the
 * caller. setAccount stores the account object that setLevel and setAccountName later use.
 * onPurchase and onChargeSuccess also pass their amounts on to SDKHelper's coin reports.
 */
package com.telderia.tank;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKGame {
	private static TDGAAccount account = null;

	public static final String TDGA_APP_ID = "YOUR_TDGA_APP_ID";
	/**
	 * Reuses SDKHelper's shell id as the analytics channel.
	 */
	public static final String TDGA_CHANNEL_ID = SDKHelper.type; // 正式

	/**
	 * Nothing is sent without an event key. The map value is itself a JSON object encoded as a
	 * string, so it is parsed a second time. Each value is read with getString, so numbers arrive
	 * as text: {"lv":5} gives lv="5". Without a map, an empty map is sent.
	 */
	public static void onEvent(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);
		if (jsobj.has("event")) {
			String evt = jsobj.getString("event");
			if (jsobj.has("map")) {
				JSONObject mapStr = new JSONObject(jsobj.getString("map"));
				Map<String, String> map = new HashMap<String, String>();
				Iterator<?> keys = mapStr.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					String value = mapStr.getString(key);
					map.put(key, value);
				}
				TalkingDataGA.onEvent(evt, map);
			} else {
				TalkingDataGA.onEvent(evt, new HashMap<String, String>());
			}
		}
	}

	/* 设置账号 */
	public static void setAccount(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		String str = jsobj.getString("account");
		// Kept for setLevel and setAccountName, which use it with no null check, so setAccount
		// must run before either of them.
		account = TDGAAccount.setAccount(str);
		account.setGameServer(jsobj.getString("area"));
	}

	/* 设置等级 */
	public static void setLevel(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);
		account.setLevel(jsobj.getInt("level"));
	}

	/* 设置昵称 */
	public static void setAccountName(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		account.setAccountName(jsobj.getString("accountName"));
	}

	/* 获得游戏币 */
	public static void onReward(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		int amount = jsobj.getInt("amount");
		String origin = jsobj.getString("origin");

		// 其他方式获取
		TDGAVirtualCurrency.onReward(amount, origin);
	}

	/* 购买 */
	public static void onPurchase(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		String item = jsobj.getString("item");
		int count = jsobj.getInt("count");
		double price = jsobj.getDouble("price");

		// The price is also passed to SDKHelper.consumeGameCoin, which casts it to int.
		TDGAItem.onPurchase(item, count, price);
		// 减去游戏币的数量
		SDKHelper.consumeGameCoin(price);
	}

	/* 使用 */
	public static void onUse(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		String item = jsobj.getString("item");
		int count = jsobj.getInt("count");

		TDGAItem.onUse(item, count);
	}

	/* 游戏开始 */
	public static void onBegin(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);
		String stageName = jsobj.getString("stage");

		TDGAMission.onBegin(stageName);
	}

	/* 游戏完成 */
	public static void onCompleted(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		String stageName = jsobj.getString("stage");

		TDGAMission.onCompleted(stageName);
	}

	/* 游戏失败 */
	public static void onFailed(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);

		String stageName = jsobj.getString("stage");
		String failInfo = jsobj.getString("failInfo");

		TDGAMission.onFailed(stageName, failInfo);
	}
	
	/* 充值请求 */
	public static void onChargeRequest(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);
		String orderId = jsobj.getString("orderId"); // 订单号
		String iapId = jsobj.getString("iapId");   // 商品ID
		// Amounts arrive as strings, as SDKHelper.pay writes them, and are parsed to double.
		// Non-numeric text throws NumberFormatException, which reaches the caller like the
		// JSONException does.
		double currencyAmount = Double.parseDouble(jsobj.getString("currencyAmount")); // 现金金额
		String currencyType = jsobj.getString("currencyType"); // 货币类型
		double virtualCurrencyAmount = Double.parseDouble(jsobj.getString("virtualCurrencyAmount"));// 获得的虚拟币数量
		String paymentType = jsobj.getString("paymentType"); // 充值渠道和方式
		
		System.out.println("onChargeRequest===="+jsobj.toString());
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount,
				currencyType, virtualCurrencyAmount, paymentType);
	}
	
	/* 充值成功 */
	public static void onChargeSuccess(String jsonStr) throws JSONException {
		JSONObject jsobj = new JSONObject(jsonStr);
		String orderId = jsobj.getString("orderId");    //订单号
		System.out.println("onChargeSuccess===="+jsobj.toString());
		// amount must be a decimal integer string; it is passed below to SDKHelper.gainGameCoin as
		// the coins gained.
		String amount = jsobj.getString("amount");
		TDGAVirtualCurrency.onChargeSuccess(orderId);
		
		//增加游戏币的数量
		SDKHelper.gainGameCoin(Integer.valueOf(amount));
	}

}
