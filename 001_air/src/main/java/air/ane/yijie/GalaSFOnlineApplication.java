/*
 * Application subclass that runs the SFOnlineApplication startup and then starts LogManager; a
 * failure there is logged and does not stop the app.
 */
package air.ane.yijie;

import android.util.Log;

import com.rendario.galaclientsdk.log.LogManager;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class GalaSFOnlineApplication extends SFOnlineApplication {
    @Override
	public void onCreate() {
        super.onCreate();
        try {
            LogManager.getInstance().initApplication(this, this);
        }catch (Exception e) {
            Log.e("ANE", Log.getStackTraceString(e));
        }
    }
}
