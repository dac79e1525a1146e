/*
 * Reads update settings from a JSON string, compares the installed version code with the allowed
 * range, and starts the matching update path. Several of the values are also copied into SDKData
 * for other code to read. updateComplete then passes versionData to ExternalResource when the JSON
 * names an external resource, or to HotUpdate otherwise, along with a flag chosen by the version
 * check.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.VersionData;
import air.ane.update.ExternalResource;
import air.ane.update.HotUpdate;
import air.ane.update.UpdateApkService;
import air.ane.utils.RUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

public class UpdateFunction implements FREFunction {

	public static final int REQUEST_CODE = 951623;

	protected FREContext context;
	protected VersionData versionData;


	/**
	 * Version codes pack three parts into decimal digits: 1002003 gives 1.2.3, with 1000000 per
	 * major step and 1000 per minor step.
	 */
	private String getVersionName(int reversion) {
		return new StringBuffer()
				.append(reversion / 1000000)
				.append(".")
				.append(reversion % 1000000 / 1000)
				.append(".")
				.append(reversion % 1000)
				.toString();
	}

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.i("ANE","--------------------UpdateFunction---------------");
		context = ctx;

		SDKContext.needCallUpdate = false;
		try {
			// Every key except externalResource is required. A missing key throws JSONException,
			// which is logged below and stops the call before any update path starts.
			JSONObject jsonObject = new JSONObject(args[0].getAsString());
			versionData = new VersionData();

			versionData.minVersion = jsonObject.getInt("minVersion");
			SDKData.maxVersion = versionData.maxVersion = jsonObject.getInt("maxVersion");
			versionData.fileUrl = jsonObject.getString("downloadUrl");
			SDKData.fileUrl = versionData.fileUrl = versionData.fileUrl.trim();
			versionData.messageTxt = jsonObject.getString("messageTxt");
			SDKData.channelID = versionData.channelID = jsonObject.getString("channelID");
			versionData.targetMD5 = jsonObject.getString("targetMD5");
			versionData.hotVersion = jsonObject.getInt("hotVersion");
			versionData.patchUrl = jsonObject.getString("patchUrl");
			versionData.runUpdate = jsonObject.getBoolean("runUpdate");
			SDKData.isGooglePlay = versionData.isGooglePlay = jsonObject.getBoolean("isGooglePlay");

			if (jsonObject.has("externalResource")) {
				versionData.setExternalResource(ctx.getActivity(), jsonObject.getString("externalResource"));
			} else {
				versionData.setExternalResource(ctx.getActivity(), "");
			}



			PackageInfo pinfo = ctx.getActivity().getPackageManager().getPackageInfo(ctx.getActivity().getPackageName(), 0);

			versionData.versionCode = pinfo.versionCode;

			String msg = RUtil.getRString(R.string.update_function_current_version)
					+ getVersionName(versionData.versionCode)
					+ "\t"
					+ RUtil.getRString(R.string.update_function_lastest_version)
					+ getVersionName(versionData.maxVersion);

			if (SDKData.isChina) {
				msg += " \n" + RUtil.getRString(R.string.update_function_wifi_tip);
			}
			// Any progress dialog left on the shared SDKContext is closed before the update path
			// begins.
			ProgressDialog progressDialog = SDKContext.progressDialog;

			if (null != progressDialog) {
				progressDialog.hide();
				progressDialog.dismiss();
			}

			// Example with min 100 and max 200: code 250 passes false, code 150 passes true, and
			// code 50 starts the APK download.
			if (versionData.versionCode > versionData.maxVersion) {
				updateComplete(false);
			} else if (versionData.versionCode >= versionData.minVersion && versionData.versionCode <= versionData.maxVersion) {
				updateComplete(true);
			} else if (versionData.versionCode < versionData.minVersion) {
				// Too old to run: the new APK is downloaded from downloadUrl and handed to the installer.
				Intent apkIntent = new Intent(ctx.getActivity(), UpdateApkService.class);
				apkIntent.putExtra("fileUrl", versionData.fileUrl);
				apkIntent.putExtra("messageTxt", versionData.messageTxt);
				apkIntent.putExtra("channelID", versionData.channelID);
				apkIntent.putExtra("serverVersion", versionData.maxVersion);
				ctx.getActivity().startService(apkIntent);
				// runUpdate decides whether the flag passed on is true while the download service
				// runs.
				if (versionData.runUpdate) {
					updateComplete(true);
				} else {
					updateComplete(false);
				}
			}

		} catch (Exception e) {
			Log.e("ANE","UpdateFunction->" + Log.getStackTraceString(e));
		}

		return null;
	}

	public void updateComplete(boolean willLocalUpdate) {
		// call must have run first, because this method reads the context and versionData that
		// call sets.
		if (versionData.hasExternalResource) {
			new ExternalResource(context.getActivity(),versionData, willLocalUpdate);
		} else {
			new HotUpdate(context.getActivity(),versionData, willLocalUpdate);
		}
	}

}
