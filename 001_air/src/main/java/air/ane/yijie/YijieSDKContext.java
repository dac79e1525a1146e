/*
 * Extends the base function map with this SDK's handlers and forwards activity lifecycle events to
 * SFOnlineHelper.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKContext;

import com.adobe.fre.FREFunction;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import java.util.Map;

public class YijieSDKContext extends SDKContext {
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = super.getFunctions();
        // put replaces any base entry with the same name, so these handlers win over the base
        // ones.
        functionMap.put("init", new InitYijieSDK());
        functionMap.put("login", new LoginFunction());
        functionMap.put("logout", new LogoutFunction());
        functionMap.put("pay", new PayFunction());
        functionMap.put("set_data", new SetDataFunction());
        functionMap.put("exit", new ExitFunction());
        // kill_android_self maps to KillYijieSelfFunction, whose CloseAll acts for only one
        // package.
        functionMap.put("kill_android_self", new KillYijieSelfFunction());
        return functionMap;
    }

    @Override
	public void onDestroy() {
		// Each lifecycle hook tells the SDK first, then runs the base handling.
		SFOnlineHelper.onDestroy(getActivity());
		super.onDestroy();
	}

    @Override
	public void onPause() {
    	SFOnlineHelper.onPause(getActivity());
    	super.onPause();
	}

    @Override
	public void onRestart() {
    	SFOnlineHelper.onRestart(getActivity());
    	super.onRestart();
	}

    @Override
	public void onResume() {
    	SFOnlineHelper.onResume(getActivity());
    	super.onResume();
	}

    @Override
	public void onStop() {
    	SFOnlineHelper.onStop(getActivity());
    	super.onStop();
	}
}
