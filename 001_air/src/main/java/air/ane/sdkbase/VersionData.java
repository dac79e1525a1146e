package air.ane.sdkbase;

import android.app.Activity;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version JSON that ActionScript hands to the update function, with the app's own versionCode.
 */
public class VersionData {
	public int minVersion, maxVersion, hotVersion, versionCode;
	public String fileUrl, messageTxt, channelID, targetMD5, patchUrl;
	public boolean runUpdate, isGooglePlay;

	/** The external resource pack: a zip named by its MD5 under packUrl, unpacked into resourceDir. */
	public boolean hasExternalResource;
	public String packMD5, packUrl;
	public File resourceDir;

	/** json is the value of "externalResource" ({"packMD5":...,"packUrl":...}), or "" when there is none. */
	public void setExternalResource(Activity activity, String json) {
		hasExternalResource = false;
		resourceDir = new File(activity.getFilesDir(), "ExternalResource");
		if (json == null || json.trim().isEmpty()) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			packMD5 = obj.getString("packMD5");
			packUrl = obj.getString("packUrl");
			hasExternalResource = true;
		} catch (JSONException e) {
			Log.e("ANE", "externalResource->" + Log.getStackTraceString(e));
		}
	}

	/** The pack brought its own Main.swf, which HotUpdate then patches instead of the one in the assets. */
	public boolean hasExternalMain() {
		return new File(resourceDir, "Main.swf").exists();
	}
}
