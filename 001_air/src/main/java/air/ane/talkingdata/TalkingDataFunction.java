/*
 * Exposes an AIR native function that forwards game events to TalkingDataAppCpa. ActionScript
 * passes an integer event code in objects[0], followed by that event's arguments. call switches on
 * the code and invokes the matching protected wrapper. Unknown codes do nothing, and any exception
 * from missing or mistyped arguments is logged and swallowed. Every call returns null.
 */
package air.ane.talkingdata;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataFunction implements FREFunction {
	/**
	 * These codes must match the integers the ActionScript side sends.
	 */
	private static final int ON_LOGIN = 1;
	private static final int ON_CREATE_ROLE = 2;
	private static final int ON_PAY = 3;
	private static final int ON_REGISTER = 4;

	@Override
	public FREObject call(FREContext context, FREObject[] objects) {
		Log.e("MOS", "=============TalkingDataFunction=============");
		// objects[key,value]
		try {
			// An array shorter than the event needs throws ArrayIndexOutOfBoundsException, which
			// the catch below logs.
			int key = objects[0].getAsInt();
			switch (key) {
			case ON_LOGIN:
				String username = objects[1].getAsString();
				Log.e("MOS", "ON_LOGIN " + username);
				onLogin(username);
				break;
			case ON_CREATE_ROLE:
				String rolename = objects[1].getAsString();
				Log.e("MOS", "ON_CREATE_ROLE " + rolename);
				onCreateRole(rolename);
				break;
			// Expects orderId, itemName and an int amount at indices 1 to 3; currency and pay type
			// are fixed. The log shows amount*100, the same value onPay reports; e.g. 6 is
			// reported as 600.
			case ON_PAY:
				String orderId = objects[1].getAsString();
				String itemName = objects[2].getAsString();
				int amount = objects[3].getAsInt();
				String currencyType = "CNY";
				String payType = "Android";
				Log.e("MOS", "ON_PAY " + orderId + "__" + itemName + "__"
						+ amount * 100 + "__" + currencyType + "__" + payType);
				onPay(orderId, itemName, amount, currencyType, payType);
				break;
			case ON_REGISTER:
				String accountId = objects[1].getAsString();
				Log.e("MOS", "ON_REGISTER " + accountId);
				onRegister(accountId);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// This tag is used for failures of every event code, not only login.
			Log.e("ANE", "TalkingDataOnLogin:" + Log.getStackTraceString(e));
		}
		return null;
	}
	
	/**
	 * 登录
	 * 
	 * @param accountId
	 *            登录帐号
	 */
	protected void onLogin(String accountId) {
		TalkingDataAppCpa.onLogin(accountId);
	}

	/**
	 * 创建角色
	 * 
	 * @param roleName
	 *            角色名
	 */
	protected void onCreateRole(String roleName) {
		TalkingDataAppCpa.onCreateRole(roleName);
	}

	/**
	 * 支付
	 * 
	 * @param orderId
	 *            订单号
	 * @param itemName
	 *            商品名称
	 * @param amount
	 *            金额，上报时乘以100
	 * @param currencyType
	 *            币种 CNY
	 * @param payType
	 *            付费方式
	 */
	protected void onPay(String orderId, String itemName, int amount, String currencyType,
			String payType) {
		// The multiplication is done in int, so amounts above 21474836 overflow before reporting.
		TalkingDataAppCpa.onPay(orderId, itemName, amount * 100, currencyType, payType);
	}

	/**
	 * 注册
	 * 
	 * @param accountId
	 *            注册帐号
	 */
	protected void onRegister(String accountId) {
		TalkingDataAppCpa.onRegister(accountId);
	}
}
