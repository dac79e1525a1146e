/*
 * Returns SDKData.hasLogin as it stands at call time; a wrong-thread error is logged and the
 * result is null.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class HasLoginFunction implements FREFunction{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			result = FREObject.newObject(SDKData.hasLogin);
		}catch (FREWrongThreadException e) {
			Log.e("ANE", Log.getStackTraceString(e));
		}
		return result;
	}

}
