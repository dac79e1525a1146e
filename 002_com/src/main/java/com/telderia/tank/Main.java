/*
 * Hosts the Cocos2d-x Lua game as an Android activity and exposes static methods that Lua calls
 * through the Java bridge. onCreate initializes the game SDK first. Only when that succeeds does
 * it store the activity in s_instance, register the SDK exit listener, start analytics, keep the
 * screen on and initialize the push manager; otherwise it restarts the game. Most static bridge
 * methods reach the platform through s_instance, so they rely on that branch having run. Each
 * method taking an int hands one result string to that Lua callback and then releases it, so a
 * handle is used once.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zenlanex.push.manager.PushManager;
import com.mrqx.mrqx.zendanix.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.UUID;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Cocos2dxActivity {
	static {
		// Runs when the class loads, so the native Lua engine is present before onCreate or any
		// bridge call.
		System.loadLibrary("cocos2dlua");
	}
	public static Main s_instance = null;
	/**
	 * Set only by updateApk, and getProgress and getApkSize dereference it, so updateApk must run
	 * first in this process.
	 */
	private static UpdateManager updateManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this);
		
		SDKHelper.setContext(this);
		System.out.println("Tank onIsSDKInited===" + SDKHelper.isSDKInited);
		SDKHelper.initSDK();
		// If initSDK did not set the flag, the game restarts and none of the setup below runs, so
		// s_instance stays unset for this instance.
		if (!SDKHelper.isSDKInited) {
			SDKHelper.restartGame(this);
		}
		else {
	        System.out.println("Tank onCreate");
	        
			// Stored before anything else in this branch because the exit listener and every
			// static bridge method reach the activity through it.
			Main.s_instance = this;
			// The listener field is a static initializer, so it is already built when it is
			// registered here.
			GameMethod.getInstance().setGameSDKExitListener(Main.gameSDKExitListener);
			TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "zendanix_client");

			// 禁止休眠
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AndroidBug5497Workaround.assistActivity(this);

			// init push manager
			PushManager.getInstance().initialize(this, R.drawable.icon);
		}

	}

	public static void getPackageInfo(int luaCallbacFunction) {
		int versionCode = 0;
		String packageName = "";
		// Get app's versionCode
		try {
			PackageInfo packageInfo = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			packageName = s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Lua receives "packageName|versionCode", e.g. "com.telderia.tank|12". If the package lookup
		// fails it receives "|0".
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,packageName + "|" + String.valueOf(versionCode));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}
	public static void getAppVersion(int luaCallbacFunction) {
		String appVersion = "";
		// Get app's versionName
		try {
			PackageInfo info = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, Lua receives an empty string.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,appVersion);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}
	
	public static void updateApk( final String url) {
		System.out.println("APK!!!CALL:" +url);
		
		// Each call replaces the previous manager, so later progress and size queries refer to the
		// latest download only.
		updateManager = new UpdateManager(s_instance);
		updateManager.downloadApk(url);
	}
	public static void getProgress( final int luaCallbacFunction) {
		int progress = updateManager.getProgress();
		System.out.println("APK!!!getProgress:" +progress);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,String.valueOf(progress));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);

	}
	public static void getApkSize( final int luaCallbacFunction) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,String.valueOf( updateManager.getApkSize()));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}
		
	// 获取UUID
	public static void getUUID(final int luaCallbacFunction) {
		// 1.IMEI
		final TelephonyManager tm = (TelephonyManager) s_instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with an empty string turns a null result into the text "null" instead of
		// throwing, so each part always yields a hash.
		final String tmDevice = "" + tm.getDeviceId();
		// 2.SIM serial
		final String tmSerial = "" + tm.getSimSerialNumber();
		// 3.Android Id
		final String androidId = "" + android.provider.Settings.Secure.getString(s_instance.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// 4.Android ID、IMEI 与 SIM Serial做hash产生 唯一id
		UUID deviceUuid = new UUID(androidId.hashCode(), (long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
		// The high 64 bits are the ANDROID_ID hash. The low 64 bits are the device id hash shifted
		// into the upper half, OR'd with the sign-extended serial hash. The same three inputs
		// always give the same string.
		final String uniqueId = deviceUuid.toString();

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,uniqueId);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}

	/**
	 * 推送sdk
	 */
	// 获取pushclientid
	public static void getPushClientId(final int luaCallbacFunction) {
		final String clientID = "";
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,clientID);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}

	// 显示公告
	public static void showNotice(final String url) {
		// Opens the URL in whichever app handles ACTION_VIEW for it. Starting from the activity
		// itself needs no new-task flag.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		s_instance.startActivity(intent);
	}

	// 加入QQ群
	public static void joinQQGroup(String cmd, String key, final int luaCallbacFunction) {
		Intent intent = new Intent();
		// cmd and key are joined with no separator to form the URI.
		intent.setData(Uri.parse(cmd + key));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean succ = false;
		try {
			s_instance.startActivity(intent);
			succ = true;
		} catch (Exception e) {
			// 加群失败
			succ = false;
		}
		// Lua receives "true" when startActivity returned and "false" when it threw, for example
		// when no app handles the URI.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbacFunction,String.valueOf(succ));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbacFunction);
	}

	// 接入推送服务
	public static void startPush(String jsonObjString) {
		try {
			// Expects input such as {"svrAddr":"host","svrPort":9000,"signKey":"k"}. A missing key
			// or a non-integer port throws JSONException, so setupServer is skipped and only the
			// stack trace is printed.
			JSONObject jsonParams = new JSONObject(jsonObjString);
			String svrAddr = jsonParams.getString("svrAddr");
			int svrPort = jsonParams.getInt("svrPort");
			String signKey = jsonParams.getString("signKey");
			PushManager.getInstance().setupServer(svrAddr, svrPort, signKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 注册推送并启动服务
	public static void resetPush(String jsonObjString) {
		String uuid = "";
		String serverId = "";
		String lordId = "";
		try {
			JSONObject jsonParams = new JSONObject(jsonObjString);
			uuid = jsonParams.getString("uuid");
			serverId = jsonParams.getString("serverid");
			lordId = jsonParams.getString("lordid");
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning here keeps register and startServer from running with partly parsed
			// values.
			return;
		}

		int pm_platformId = 1;
		int pm_registerId = 2;
		// Registration must come before startServer. The platform and register ids are fixed at 1
		// and 2.
		PushManager.getInstance().register(uuid, pm_platformId, pm_registerId);
		PushManager.getInstance().startServer();
	}
	// 恢复push
	public static void resumePush() {
		PushManager.getInstance().resumeServer();
	}
	// 暂停push
	public static void pausePush() {
		PushManager.getInstance().pauseServer();
	}
	// 设置push过滤信息
	public static void fiterPush(String filterKey) {
		PushManager.getInstance().filterServer();
	}
	
	/**
	 * SDK退出接口回调
	 */
	private static GameSDKExitListener gameSDKExitListener = new GameSDKExitListener(){
		@Override
		public void onExit(int state, String string) {
			// Finishing the activity leads to onDestroy, which ends the process.
			s_instance.finish();
		}

		// Nothing happens here, so the game keeps running after the player cancels the SDK exit.
		@Override
		public void onCancel(int state, String string) {
		}
	};
	
	/**
	 * 调用SDK退出接口
	 */
	public static void onSDKExit() {
		// The SDK exit runs on the UI thread. Its outcome comes back through gameSDKExitListener,
		// which was registered in onCreate.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 退出
				GameMethod.getInstance().exit(s_instance);
			}
		});
	}

	/**
	 * 拦截返回按钮，调用lua方法提示退出游戏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			System.out.println("Main on key down");
			// Back is passed to Lua's global clickReturn on the GL thread, where the Lua state
			// runs. Returning true marks the key as consumed, so super's default back handling is
			// skipped for this key.
			s_instance.runOnGLThread(new Runnable() {
				@Override
				  public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("clickReturn","success");
				    }
				  }
			);
			flag = true;
			break;
		default:
			// Other keys keep the default handling and its result.
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle override calls super first and then forwards the same event and activity
		// to the SDK singleton.
		GameMethod.getInstance().onResume(this);
		System.out.println("Main onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		GameMethod.getInstance().onPause(this);

		System.out.println("Main onPause");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameMethod.getInstance().onStart(this);
		System.out.println("Main onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameMethod.getInstance().onStop(this);

		System.out.println("Main onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameMethod.getInstance().onRestart(this);

		System.out.println("Main onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: stop push, end the SDK, clear the init flag, then end the process.
		PushManager.getInstance().destory();
		// SDK onDestroy
		GameMethod.getInstance().onDestroy(this);
		// Clearing the flag makes the next onCreate treat the SDK as not yet initialized.
		SDKHelper.isSDKInited = false;
		System.exit(0);
		System.out.println("Main onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities the SDK started are forwarded so the SDK can handle them.
		GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameMethod.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameMethod.getInstance().onNewIntent(this, intent);
	}
}
