package air.ane.sdkbase;

import air.ane.sdkbase.functions.AddNotificationFunction;
import air.ane.sdkbase.functions.ChangeGyroscopeStateFunction;
import air.ane.sdkbase.functions.FetchSystemInfo;
import air.ane.sdkbase.functions.GetIMEIFunction;
import air.ane.sdkbase.functions.GetMacFunction;
import air.ane.sdkbase.functions.GetPhoneModelForChInScreen;
import air.ane.sdkbase.functions.GetSystemInfoFunction;
import air.ane.sdkbase.functions.GetWriteExternalStoragePermissionFunction;
import air.ane.sdkbase.functions.HasLoginFunction;
import air.ane.sdkbase.functions.InitPayCenterFunction;
import air.ane.sdkbase.functions.InitSDK;
import air.ane.sdkbase.functions.KillSelfFunction;
import air.ane.sdkbase.functions.SetBaseDataFunction;
import air.ane.sdkbase.functions.SettingNoticeFunctions;
import air.ane.sdkbase.functions.ShareFunction;
import air.ane.sdkbase.functions.SubmitLogs;
import air.ane.sdkbase.functions.UpdateFunction;
import air.ane.sdkbase.functions.VibrationFunction;
import air.ane.talkingdata.TalkingDataFunction;
import air.ane.uid.DeviceID;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension's context: the functions that ActionScript calls by name, and the game activity's
 * lifecycle, which reaches the on* methods. Until ActionScript calls the update function, a
 * "checking" dialog shows.
 */
public class SDKContext extends FREContext {
	public static boolean needCallUpdate = true;
	public static ProgressDialog progressDialog;

	private Application.ActivityLifecycleCallbacks lifecycle;

	public SDKContext() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		lifecycle = new Application.ActivityLifecycleCallbacks() {
			private boolean stopped;

			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity a) {
				if (a == activity && stopped) {
					stopped = false;
					onRestart();
				}
			}

			public void onActivityResumed(Activity a) {
				if (a == activity) onResume();
			}

			public void onActivityPaused(Activity a) {
				if (a == activity) onPause();
			}

			public void onActivityStopped(Activity a) {
				if (a == activity) {
					stopped = true;
					onStop();
				}
			}

			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			public void onActivityDestroyed(Activity a) {
				if (a == activity) onDestroy();
			}
		};
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
		if (needCallUpdate) {
			progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.sdkcontext_checking));
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new InitSDK());
		functionMap.put("init_pay_center", new InitPayCenterFunction());
		functionMap.put("set_data", new SetBaseDataFunction());
		functionMap.put("has_login", new HasLoginFunction());
		functionMap.put("get_imei", new GetIMEIFunction());
		functionMap.put("get_mac", new GetMacFunction());
		functionMap.put("get_system_info", new GetSystemInfoFunction());
		functionMap.put("fetch_system_info", new FetchSystemInfo());
		functionMap.put("get_phone_model_for_ch_in_screen", new GetPhoneModelForChInScreen());
		functionMap.put("get_device_id", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				return DeviceID.getID(context.getActivity());
			}
		});
		functionMap.put("vibration", new VibrationFunction());
		functionMap.put("change_gyroscope_state", new ChangeGyroscopeStateFunction());
		functionMap.put("add_notification", new AddNotificationFunction());
		functionMap.put("setting_notice", new SettingNoticeFunctions());
		functionMap.put("get_write_external_storage_permission", new GetWriteExternalStoragePermissionFunction());
		functionMap.put("share", new ShareFunction());
		functionMap.put("submit_logs", new SubmitLogs());
		functionMap.put("update", new UpdateFunction());
		functionMap.put("talking_data", new TalkingDataFunction());
		functionMap.put("kill_android_self", new KillSelfFunction());
		return functionMap;
	}

	@Override
	public void dispose() {
		if (lifecycle != null) {
			getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
		}
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}
}
