/*
 * Handles the login call. For the two named channels with a cached user id, it replays
 * login_success from the cache; otherwise SDK login starts and InitYijieSDK's listener gets the
 * result.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class LoginFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        if((SDKData.channelInfo.equals("PPTV")||SDKData.channelInfo.equals("GUAIMAO"))&&!InitYijieSDK.lastLoginId.equals("__None__")){
        	InitYijieSDK.loginSuccess();
        }else{
        	SFOnlineHelper.login(context.getActivity(), "login");
        }
        return null;
    }
}
