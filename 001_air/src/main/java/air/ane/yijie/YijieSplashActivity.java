/*
 * Splash screen with a white background. When the splash stops, it starts the entry activity class
 * looked up by name and finishes itself.
 */
package air.ane.yijie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class YijieSplashActivity extends SFOnlineSplashActivity {
	public static void full(boolean enable, Activity activity) {
	}
    
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	@Override
	public void onSplashStop() {
		try{
			Class<?> splashScreen = Class.forName("com.limboworks.yijie.AppEntry");
	        Intent intent = new Intent(YijieSplashActivity.this, splashScreen);
	        startActivity(intent);     
	        finish();
		} catch(ClassNotFoundException e){
			Log.e("MOS", Log.getStackTraceString(e));
		}
        full(true, this);
	}	
}
