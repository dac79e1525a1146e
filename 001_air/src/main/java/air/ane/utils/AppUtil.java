package air.ane.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

public class AppUtil {
	/**
	 * Closes every activity of the app and ends its process.
	 */
	public static void CloseAPP(Activity activity) {
		activity.finishAffinity();
		Process.killProcess(Process.myPid());
	}

	/**
	 * Lets the game draw into the display cutout (notch) on Android P and up.
	 */
	public static void adaptNotchScreen(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(params);
		}
	}
}
