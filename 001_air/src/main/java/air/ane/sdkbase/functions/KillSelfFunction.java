/*
 * Forwards the call to CloseAll, a public method that subclasses can override, and returns null.
 */
package air.ane.sdkbase.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class KillSelfFunction implements FREFunction {
	
	public void CloseAll() {
	}
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
		CloseAll();
		return null;
    }

}
