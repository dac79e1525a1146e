/*
 * Reads the device ID from the system TelephonyManager, logs it and returns it to ActionScript as
 * a string.
 */
package air.ane.sdkbase.functions;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetIMEIFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// This lookup sits outside the try, so an exception here propagates out of call instead of
		// producing null.
		String res = mTelephonyMgr.getDeviceId();
		Log.e("MOS", "IMEI--------" + res);
		FREObject result = null;
		try {
			// A wrong-thread exception is swallowed, leaving null as the result.
			result = FREObject.newObject(res);
		} catch (FREWrongThreadException e) {
		}
		return result;
	}

}
