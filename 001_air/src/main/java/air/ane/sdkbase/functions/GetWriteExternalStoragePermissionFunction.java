/*
 * Requests write access to external storage when it is not yet granted, and otherwise only logs.
 * The method returns null at once, so the user's answer arrives later through the activity's
 * permission callback, not as the result of this call.
 */
package air.ane.sdkbase.functions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetWriteExternalStoragePermissionFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if (ContextCompat.checkSelfPermission(context.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 123456 is the request code that the activity's onRequestPermissionsResult receives
			// for this request.
			ActivityCompat.requestPermissions(context.getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 123456);
		} else {
			Log.i("MOS", "has WRITE_EXTERNAL_STORAGE permission");
		}
		return null;
	}
}
