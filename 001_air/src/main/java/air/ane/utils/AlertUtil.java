package air.ane.utils;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AlertUtil {
	/**
	 * Tells the player, over the game activity, that the update failed.
	 */
	public static void showUpdateFailAlert(Context context) {
		final Activity activity = SDKData.context.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.global_tip)
						.setMessage(R.string.show_update_fail_alert)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}
}
