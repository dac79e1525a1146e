/*
 * Process-wide singleton that holds the push settings and binds to UDPOnlineService. Callers set
 * the context and icon with initialize, the server with setupServer and the device identity with
 * register, then call startServer; the service reads these getters when it is created. Once the
 * binding connects, resume, pause and filter calls are forwarded to the bound service.
 */
package com.zenlanex.push.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlanex.push.service.OnlineService;
import com.zenlanex.push.service.UDPOnlineService;

/**
 * 推送管理类。
 * 负责连接消息服务器并维护在线状态，接收服务端通知并提醒用户
 */
public class PushManager {

	private int _appId;
	private int _platId;
	
	/**
	 * True only while conn is connected, so it guards every call made through mService.
	 */
	private boolean _hasStart;
	/**
	 * Result of the last bindService call; stopServer unbinds only when this is true.
	 */
	private boolean _bound;
	private String _uuid;
	private int _smallIcon;
	private Context _context;
	private String _svrAddr;
	private int _svrPort;
	private String _signKey;
	private OnlineService mService;
	
	private static PushManager _instance = null;
	private PushManager() {
		_uuid = "";
		_platId = 0;
		_appId = 0;
	}
	public static PushManager getInstance() {
		if(_instance == null) {
			_instance = new PushManager();
		}
		return _instance;
	}

	/** 只有在调用PushManager的其他方法前首先调用本函数，才能激活推送服务对象 **/
	public void initialize(Context context, int smallIcon) {
		_context = context;
		_smallIcon = smallIcon;
		_hasStart = false;
	}
	
	/** 配置推送服务地址 **/
	public void setupServer(String svrAddress, int svrPort, String signKey) {
		_svrAddr = svrAddress;
		_svrPort = svrPort;
		_signKey = signKey;
	}
	
	/** 本设备注册后，将会接收到服务端推送消息 **/
	public void register(String uuid, int platId, int appId) {
		// Stored only; the service reads these values when it is created, so call this before
		// startServer.
		_uuid = uuid;
		_platId = platId;
		_appId = appId;
	}
	
	/** 内部接口 **/
	public Context getAppContext() {
		return _context;
	}
	/** 内部接口 **/
	public int getSmallIcon() {
		return _smallIcon;
	}	
	
	public String getUUID() {
		return _uuid;
	}	
	public int getPlatID() {
		return _platId;
	}	
	public int getAppID() {
		return _appId;
	}	
	public String getSvrAddr() {
		return _svrAddr;
	}	
	public int getSvrPort() {
		return _svrPort;
	}
	public String getSignKey() {
		return _signKey;
	}
	
	

	/**
	 * The cast works because OnlineService.onBind returns a ServiceBinder.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) { 			
			mService = null;
			_hasStart = false; 
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService =  ((OnlineService.ServiceBinder)service).getService();
			_hasStart = true;
		}
	};
	
	/** 启动推送服务，仅在调用了initialize方法后才能正常开启 **/
	public void startServer() {
		// Drops an existing binding first so conn is never bound twice.
		if(_bound) stopServer();
		try {
			// BIND_AUTO_CREATE creates the service if needed; _hasStart turns true only later, in
			// onServiceConnected.
			_bound = _context.getApplicationContext().bindService(
					new Intent(_context, UDPOnlineService.class), conn, Context.BIND_AUTO_CREATE);
		} catch(Exception e) {
			// _bound is still false here, so stopServer will not unbind.
			_hasStart = false;
		}
	}

	/** 停止推送服务，仅在调用了initialize方法后才能正常停止 **/
	public void stopServer() { 
		// There is nothing to unbind unless bindService succeeded.
		if(_bound == false) return ;
		// Flags are cleared here because onServiceDisconnected is not called for an explicit
		// unbind.
		_hasStart = false;
		_bound = false;
		_context.getApplicationContext().unbindService(conn); 
	}
	
	public void resumeServer() { 
		// Ignored until the binding connects, so mService is non-null when used.
		if(_hasStart) mService.tryActivate();
	}
	
	public void pauseServer() { 
		if(_hasStart) mService.tryDisable();
	}
	
	public void filterServer() { 
		if(_hasStart) mService.tryFilter();
	}
	
	/** 停止推送服务 **/
	public void destory() {
		stopServer();
	}
}
