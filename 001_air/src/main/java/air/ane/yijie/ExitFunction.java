/*
 * Runs the SFOnlineHelper exit flow and returns null at once; the outcome reaches the game only
 * through callback strings sent from the listener.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class ExitFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SFOnlineHelper.exit(context.getActivity(), new SFOnlineExitListener() {
            public void onNoExiterProvide() {
                // With no SDK exit dialog, the game shows its own.
                Log.e("ANE", "noExiterProvide");
                SDKExtension.callback("show_exit_window");
            }

            public void onSDKExit(boolean purchased) {
                // Only a true flag reports exit_game; false sends nothing.
                if(purchased) {
                	SDKExtension.callback("exit_game");
                }
            }
        });
        return null;
    }
}
