/*
 * Starts SDK logout and returns null; the outcome reaches the game through the onLogout listener
 * registered in InitYijieSDK.
 */
package air.ane.yijie;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class LogoutFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SFOnlineHelper.logout(context.getActivity(), "logout");
        return null;
    }
}
