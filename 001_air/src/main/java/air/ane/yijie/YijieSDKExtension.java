/*
 * Creates the context for every context type and keeps it in SDKData.context, where the other
 * handlers reach the activity.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;

public class YijieSDKExtension extends SDKExtension {
    @Override
    public FREContext createContext(String contextType) {
    	SDKData.context = new YijieSDKContext();
        return SDKData.context;
    }
}
