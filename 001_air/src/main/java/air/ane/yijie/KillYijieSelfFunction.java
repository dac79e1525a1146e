/*
 * Overrides the base shutdown step so that the SDK's onDestroy runs on the current activity for
 * one specific package name only; other packages just log.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.functions.KillSelfFunction;

import android.util.Log;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class KillYijieSelfFunction extends KillSelfFunction {
    @Override
    public void CloseAll() {
        Log.e("ANE", "KillSelfFunction");
        String packageName = SDKData.context.getActivity().getPackageName();
        if(packageName.equals("com.limboworks.honorofcup.gm")){
            Log.e("ANE", "怪猫包");
            // Errors from onDestroy are logged so shutdown continues.
            try{
                Log.e("ANE", "SFOnlineHelper.onDestroy");
                SFOnlineHelper.onDestroy(SDKData.context.getActivity());
            } catch (Exception e) {
                Log.e("ANE", Log.getStackTraceString(e));
            }
        }
    }
}
