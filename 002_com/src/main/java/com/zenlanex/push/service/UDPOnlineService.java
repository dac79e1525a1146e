/*
 * Variant of OnlineService whose network client is UDPClient. resetClient, run from onCreate,
 * stops any previous client and starts a new one. It uses the server address, port, sign key and
 * device identity held by PushManager, so those must be set before the service is bound. UDPClient
 * routes received messages to tryNotifyUser and wake-lock release to tryReleaseWakeLock.
 */
package com.zenlanex.push.service;

import com.zenlanex.push.appuser.UDPClientBase;
import com.zenlanex.push.core.Util;
import com.zenlanex.push.manager.PushManager;
import com.zenlanex.push.pb.PushPb;

/**
 * UDP协议推送服务类。
 */
public class UDPOnlineService extends OnlineService {
	
	private UDPClient _client;
	
	public UDPOnlineService() {
		super();
	}
	
	public void resetClient() {
		String uuid = PushManager.getInstance().getUUID();
		int platId = PushManager.getInstance().getPlatID();
		int appId = PushManager.getInstance().getAppID();
		
		// A failed stop is logged and does not prevent creating the new client.
		if(_client != null) {
			try {
				_client.stop();
			} catch(Exception e) {
				System.err.print("_client.stop" + e.getMessage());
			}
		}
		
		try
		{
			String _serverAddr = PushManager.getInstance().getSvrAddr();
			int _serverPort = PushManager.getInstance().getSvrPort();
			String _signKey = PushManager.getInstance().getSignKey();
			_client = new UDPClient(_serverAddr, _serverPort);
			// setPushInfo precedes start, so the identity and key are in place before the client
			// runs.
			_client.setPushInfo(uuid, platId, appId, _signKey);
			_client.start();
		}
		catch (Exception e) {
			System.err.print("_client:start" + e.getMessage());
		}
	}

	@Override
	public void stopClient() {
		try {
			if(_client != null) _client.stop();
		} catch(Exception e) {
			System.err.print("_client.stop" + e.getMessage());
		}
	}

	public class UDPClient extends UDPClientBase {
		
		public UDPClient(String serverAddr, int serverPort) throws Exception
		{
			super(serverAddr, serverPort);
		}
		
		@Override
		public boolean hasNetworkConnection()
		{
			return Util.hasNetwork(UDPOnlineService.this);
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
			// Uses the application Context from PushManager rather than this service.
			if (Util.isScreenLocked(PushManager.getInstance().getAppContext()))
			{
				Util.wakeScreen(PushManager.getInstance().getAppContext());
			}
		}
	}
}
