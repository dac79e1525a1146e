/*
 * Starts the SDK and registers the login listener that turns SDK login, switch and logout events
 * into callback strings. The last user id and token sit in static fields shared with
 * LoginFunction. SDKData.isLogined records whether login_success was sent. The two channels
 * checked by name cache credentials so that a later login call can replay them. Other channels
 * report a switch when a different user logs in while one is already logged in.
 */
package air.ane.yijie;

import air.ane.log.LogHelper;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.functions.InitSDK;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

public class InitYijieSDK extends InitSDK {
	/**
	 * "__None__" marks that no credentials are cached; LoginFunction compares against it.
	 */
	public static String lastLoginId = "__None__";
	public static String lastLoginToken = "__None__";
	/**
	 * Sends the cached id and token as JSON under the keys userID and sessionID after a
	 * login_success{|} prefix, then marks the user logged in.
	 */
	public static void loginSuccess() {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", lastLoginId);
			json.put("sessionID", lastLoginToken);
		} catch (JSONException e) {
			Log.e("ANE", Log.getStackTraceString(e));
		}
		SDKExtension.callback("login_success{|}" + json.toString());
		SDKData.isLogined = true;
	}

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	super.call(context, args);
    	SDKData.hasLogin = true;
        SFOnlineHelper.onCreate(context.getActivity());
        startVideo();
        //设置登录时的事件监听器
        SFOnlineHelper.setLoginListener(context.getActivity(), new SFOnlineLoginListener() {
            //登录失败
            public void onLoginFailed(String desc, Object cpInfo) {
            	SDKExtension.callback("login_fail");
                LogHelper.submitLoginLog(SDKData.context.getActivity(), "易接登录失败--》" + desc);
            }

            /**
             * 登录成功
             * 在用户登录成功时，会收到此回调，在回调中可从user参数中拿到用户id和token。
             */
            public void onLoginSuccess(SFOnlineUser user, Object cpInfo) {
            	if(SDKData.channelInfo.equals("PPTV")||SDKData.channelInfo.equals("GUAIMAO")){
                    lastLoginId = user.getChannelUserId();
                    lastLoginToken = user.getToken();
                    // Credentials are stored first. A second success while logged in becomes
                    // switch_account and clears the flag, so the next success sends login_success.
                    if(SDKData.isLogined){
                    	SDKExtension.callback("switch_account");
                    	SDKData.isLogined = false;
                	}
                    else{
                    	loginSuccess();
                    }
            	}else{
                    // A different user while logged in leaves the cached id unchanged. The same
                    // user, or any user when not logged in, is stored and reported.
                    if (!lastLoginId.equals(user.getChannelUserId()) && SDKData.isLogined) {
                    	SDKExtension.callback("switch_account");
                    	SDKData.isLogined = false;
                    	Log.w("MOS", "Switch account on login callback");
                    }
                    else {
                    	lastLoginId = user.getChannelUserId();
                    	lastLoginToken = user.getToken();
                    	loginSuccess();
                    }
            	}
            }

            /**
             * 注销 当用户注销时，会收到此回调
             */
            public void onLogout(Object cpInfo) {
            	SDKData.isLogined = false;
            	if(SDKData.channelInfo.equals("PPTV")||SDKData.channelInfo.equals("GUAIMAO")){
                    lastLoginId = "__None__";
                    lastLoginToken = "__None__";
                    SDKExtension.callback("switch_account");
                }else{
                	SDKExtension.callback("logout");
                }
            }
        });
        
        return null;
    }
}
