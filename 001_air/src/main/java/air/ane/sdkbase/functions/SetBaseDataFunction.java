/*
 * Copies player and server fields from a JSON string into SDKData's static fields. When the
 * logging client is enabled, it then passes the team ID, server name and server ID to that client.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rendario.galaclientsdk.log.LogManager;

import org.json.JSONObject;

public class SetBaseDataFunction implements FREFunction {
	/**
	 * Holds the most recently parsed object; it is replaced even if a later field read fails.
	 */
	protected JSONObject json = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String jsonstr = args[0].getAsString();
			json = new JSONObject(jsonstr);
			// Fields are copied in order, and each getter throws on a missing key, so a gap stops
			// the copy midway. For example, without "level", teamName and teamID are updated but
			// every later field keeps its old value.
			SDKData.teamName = this.json.getString("teamName");
			SDKData.teamID = this.json.getString("teamID");
			SDKData.level = this.json.getString("level");
			SDKData.serverID = this.json.getString("serverID");
			SDKData.serverName = this.json.getString("serverName");
			SDKData.channelID = this.json.getString("channelID");
			SDKData.accountID = this.json.getString("accountID");
			SDKData.createTime = this.json.getLong("createTime");
			SDKData.gem = this.json.getString("gem");
			SDKData.MESSAGE_TYPE = this.json.getInt("type");
		} catch (Exception e) {
			Log.e("ANE", "SetBaseDataFunction->" + Log.getStackTraceString(e));
		}
		// This runs even after a parse failure, sending whatever SDKData holds, which may be
		// values from an earlier call.
		if (SDKData.hasGalaClient) {
			LogManager.getInstance().setUserData(SDKData.teamID, SDKData.serverName, SDKData.serverID);
		}
		return null;
	}

}
