/*
 * On doWhenActivityNormal, starts the activity class looked up by name; if the class is missing,
 * the trace is printed and nothing starts.
 */
package air.ane.yijie;

import air.ane.sdkbase.RequestPermissionsActivity;

import android.content.Intent;

public class YijieRequestPermissionsActivity extends RequestPermissionsActivity {
	
	@Override
	protected void doWhenActivityNormal(){
		try{
			Class<?> splashScreen = Class.forName("com.limboworks.yijie.AppEntry");
	        Intent intent = new Intent(this, splashScreen);
	        startActivity(intent);     
		} catch(ClassNotFoundException e){
			e.printStackTrace();
		}
	}
}
