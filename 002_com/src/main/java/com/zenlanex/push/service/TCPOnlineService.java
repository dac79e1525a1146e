/*
 * Variant of OnlineService whose network client is TCPClient, a TCPClientBase subclass that
 * reports network state, wake-lock release, screen wake and received messages back to this
 * service. resetClient stops any previous client and starts a new one. Its settings come from
 * fixed local values, not from PushManager, and the heartbeat interval is 50.
 */
package com.zenlanex.push.service;

import com.zenlanex.push.appuser.TCPClientBase;
import com.zenlanex.push.core.Util;
import com.zenlanex.push.pb.PushPb;

/**
 * TCP协议推送服务类。
 */
public class TCPOnlineService extends OnlineService {
	
	private TCPClient _client;
	
	public TCPOnlineService() {
		super();
	}
	
	public void resetClient() {
		byte[] uuid = null;
		int appid = 0;
		String serverAddr = "";
		int serverPort = 0;
		int connectTimeout = 50;
		int heartInterval = 50;
		if(_client != null) {
			try {
				// Failures while stopping the old client are ignored so that a new one can still
				// be created.
				_client.stop();
			} catch(Exception e) {
				;
			}
		}
		
		try
		{
			// Exceptions from construction or start are reported; the service keeps running.
			_client = new TCPClient(uuid, appid, serverAddr, serverPort, connectTimeout);
			_client.setHeartbeatInterval(heartInterval);
			_client.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void stopClient() {
		try {
			if(_client != null) _client.stop();
		} catch(Exception e) {
			;
		}
	}

	public class TCPClient extends TCPClientBase
	{
		public TCPClient(byte[] uuid, int appid, String serverAddr, int serverPort, int connectTimeout) throws Exception
		{
			super(uuid, appid, serverAddr, serverPort, connectTimeout);
		}
		
		@Override
		public boolean hasNetworkConnection()
		{
			return Util.hasNetwork(TCPOnlineService.this);
		}
		
		@Override
		public void trySystemSleep()
		{
			tryReleaseWakeLock();
		}
		
		@Override
		public void onPushMessage(PushPb.PushMessage msg)
		{
			tryNotifyUser(msg);
		}
		
		@Override
		public void tryWakeScreen()
		{
			// Wakes the screen only when it is locked.
			if (Util.isScreenLocked(TCPOnlineService.this))
			{
				Util.wakeScreen(TCPOnlineService.this);
			}
		}
	}
}
