/*
 * Returns a device identifier as an FREObject for ActionScript. It tries SerialID first, then the
 * Installation file ID only when WRITE_EXTERNAL_STORAGE is granted, and otherwise a fixed string
 * ending in "_9".
 */
package air.ane.uid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class DeviceID {
	
	public static FREObject getID(Context context) {
		String id = null;
		FREObject result = null;
		id = SerialID.getAndroidUniqueDeviceId(context);
		if (id == null) {
			// 需要权限：WRITE_EXTERNAL_STORAGE
			int i = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean havePermission = i == PackageManager.PERMISSION_GRANTED;
			if(havePermission) {
				id = Installation.id(context);
			}
		}
		if (id == null) {
			id = "nonedeviceid_9";
		}
		Log.d("MOS", "DEVICE$$$" + id);
		try {
			result = FREObject.newObject(id);//FREObject是可以在ActionScript和java之间传递的变量
		} catch (FREWrongThreadException e) {
			// If the object cannot be created, the exception is logged and null is returned.
			Log.e("ANE", Log.getStackTraceString(e));
		}
		return result;
	}
	
}
