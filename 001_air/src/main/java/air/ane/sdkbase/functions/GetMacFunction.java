/*
 * Looks up the MAC address through MacAddressUtil and returns it as a string. A null address or a
 * wrong-thread error leaves the result null.
 */
package air.ane.sdkbase.functions;

import air.ane.uid.MacAddressUtil;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetMacFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		String res = MacAddressUtil.getMacAddress(context.getActivity());
		// A null lookup skips object creation, so ActionScript receives null rather than an empty
		// string.
		if (res != null) {
			try {
				result = FREObject.newObject(res);
				Log.e("ANE", "MAC-->" + res);
			} catch (FREWrongThreadException e) {
				Log.e("ANE", Log.getStackTraceString(e));
			}
		}

		return result;
	}

}
