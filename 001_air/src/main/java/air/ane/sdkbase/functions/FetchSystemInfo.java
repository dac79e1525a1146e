/*
 * Collects device, network and channel details into one JSON object and returns it to ActionScript
 * as a string. Most values come from helper utilities. The package and channel fields are read
 * from SDKData as they stand at call time, so SetBaseDataFunction, which sets channelID, must run
 * first for package to hold a value.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rendario.systeminfomodule.DeViceInfoUtil;
import com.rendario.systeminfomodule.GetMacInfoUtil;
import com.rendario.systeminfomodule.NetWorkUtil;

import org.json.JSONObject;

public class FetchSystemInfo implements FREFunction {
	private Activity mContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The activity is cached in a field and overwritten on every call.
		mContext = context.getActivity();
		FREObject result = null;
		try {
			// An exception from any helper abandons the whole object, so the method returns null
			// rather than a partial JSON string.
			JSONObject json = new JSONObject();

			json.put("uuid", DeViceInfoUtil.getDeviceId(mContext));
			json.put("package", SDKData.channelID);
			json.put("ssid", NetWorkUtil.getSsid(mContext));
			json.put("version", DeViceInfoUtil.getVersionCode(mContext));
			json.put("os", "Android");
			json.put("model", DeViceInfoUtil.getSystemModel());
			json.put("net", NetWorkUtil.getNetworkType(mContext));
			json.put("channel", SDKData.channelInfo);
			json.put("mac", GetMacInfoUtil.getMacAddress(mContext));
			json.put("imei", DeViceInfoUtil.getIMEIStatus(mContext));
			// idfa is always sent as an empty string.
			json.put("idfa", "");
			json.put("imsi", DeViceInfoUtil.getImsi(mContext));
			json.put("osVer", Build.VERSION.RELEASE);
			json.put("phoneNum", DeViceInfoUtil.getNumber(mContext));
			json.put("bd", DeViceInfoUtil.getDeviceBrand());
			// The same carrier lookup is called twice; the boolean argument picks the form stored
			// under np or under npName.
			json.put("np", NetWorkUtil.getCurrentCarrierType(mContext, false));
			json.put("npName", NetWorkUtil.getCurrentCarrierType(mContext, true));

			result = FREObject.newObject(json.toString());
			Log.e("FetchSystemInfo", "System info collected: " + json.length() + " fields");
		} catch (Exception e) {
			Log.e("ANE", Log.getStackTraceString(e));
		}
		return result;
	}

}
