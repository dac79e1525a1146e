package air.ane.sdkbase;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer that the AIR runtime creates. Native code talks back to ActionScript
 * through callback(), as "event{|}payload" or a bare "event".
 */
public class SDKExtension implements FREExtension {

	public static void callback(String msg) {
		if (SDKData.context == null) {
			Log.e("ANE", "no context for callback " + msg);
			return;
		}
		SDKData.context.dispatchStatusEventAsync("ANE", msg);
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		SDKData.context = new SDKContext();
		return SDKData.context;
	}

	@Override
	public void dispose() {
		SDKData.context = null;
	}
}
