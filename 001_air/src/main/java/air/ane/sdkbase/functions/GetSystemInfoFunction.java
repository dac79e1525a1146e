/*
 * Wraps Build.MODEL in a one-key JSON object and returns it as a string; a JSON error or a call
 * from the wrong thread yields null.
 */
package air.ane.sdkbase.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSystemInfoFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		String model = Build.MODEL;
		JSONObject json = new JSONObject();
		try {
			json.put("model", model);
		} catch (JSONException e) {
			// A JSON failure returns at once, before any FREObject is created.
			return null;
		}
		try {
			result = FREObject.newObject(json.toString());
		} catch (FREWrongThreadException e) {
		}
		return result;
	}
}
