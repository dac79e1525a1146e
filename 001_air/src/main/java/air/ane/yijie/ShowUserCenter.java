/*
 * Accepts the call, takes no action and returns null to the caller.
 */
package air.ane.yijie;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowUserCenter implements FREFunction{

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }
}
