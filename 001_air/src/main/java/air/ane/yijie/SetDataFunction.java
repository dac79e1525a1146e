/*
 * Sends the current role data to the SDK as a JSON string, choosing the event by
 * SDKData.MESSAGE_TYPE. call stores the activity in a static field and then submits, so
 * submitMessage depends on call having run at least once.
 */
package air.ane.yijie;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.functions.SetBaseDataFunction;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDataFunction extends SetBaseDataFunction{
	private static Activity activity;
	
	public static void submitMessage(){
		JSONObject json = new JSONObject();
		try {
			json.put("roleId", SDKData.teamID);
			json.put("roleName", SDKData.teamName);
			json.put("roleLevel", SDKData.level);
			json.put("zoneId", "1");
			json.put("zoneName", SDKData.serverName);
			json.put("balance", SDKData.gem);
			json.put("vip", "1");
			json.put("partyName", "无帮派");
			// Both times are seconds as strings; createTime is in milliseconds, so 1234567 becomes
			// "1234".
			json.put("roleLevelMTime", (System.currentTimeMillis()/1000)+"");
			json.put("roleCTime", (SDKData.createTime/1000L)+"");
		} catch (JSONException e) {}
		Log.e("Yijie", "roleInfo:"+json.toString());
		// 0 sends createrole, 1 sets role data and then sends enterServer, and 2 sends levelup;
		// any other value sends nothing.
		switch(SDKData.MESSAGE_TYPE){
		case 0:
			SFOnlineHelper.setData(activity, "createrole", json.toString());
			break;
		case 1:
			SFOnlineHelper.setRoleData(activity, SDKData.teamID, SDKData.teamName, SDKData.level, "1", SDKData.serverName);
			SFOnlineHelper.setData(activity, "enterServer", json.toString());
			break;
		case 2:
			SFOnlineHelper.setData(activity, "levelup", json.toString());
			break;
		}
		Log.e("ANE", SDKData.MESSAGE_TYPE+">>>>>"+SDKData.userID +"--"+SDKData.serverID+"--"+SDKData.serverName+"--"+SDKData.teamID+"--"+SDKData.teamName+"--"
				+SDKData.level+"--"+""+"--"+"冠军中超OL"+"--"+""+"--"+"0"+"--"+SDKData.gem+"--"+""+"--"
				+SDKData.createTime/1000L+"--"+System.currentTimeMillis()/1000);
	}
	@Override
    public FREObject call(FREContext context, FREObject[] args) {
    	super.call(context, args);
        activity = context.getActivity();
        submitMessage();
        return null;
    }
}
