package com.zenlanex.push.appuser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import com.zenlanex.push.core.PbHelper;
import com.zenlanex.push.pb.PushPb;

/**
 * The UDP push client. Each packet is one command byte of {@link Message} followed by a PushPb message: the
 * client registers (CMD_0x01) and registers again as its heartbeat, the server confirms (CMD_0x03) and pushes
 * messages (CMD_0x02), each of which the client acknowledges (CMD_0x00). Runs on its own thread.
 */
public abstract class UDPClientBase implements Runnable
{
	/** How often the registration is sent again, so that the server keeps the device's address. */
	protected static final long HEARTBEAT_MILLIS = 60 * 1000;
	/** How often an unconfirmed registration is sent again. */
	protected static final long RETRY_MILLIS = 5 * 1000;
	private static final int RECEIVE_TIMEOUT = 1000;

	private final InetSocketAddress serverAddress;
	private DatagramSocket socket;
	private Thread worker;
	private volatile boolean started;
	private boolean registered;
	private long lastRegister;

	private String uuid = "";
	private int plat;
	private int appId;
	private String signKey = "";

	public UDPClientBase(String serverAddr, int serverPort) throws Exception
	{
		if (serverAddr == null || serverAddr.length() == 0)
		{
			throw new IllegalArgumentException("no push server address");
		}
		serverAddress = new InetSocketAddress(serverAddr, serverPort);
	}

	public void setPushInfo(String uuid, int plat, int appId, String signKey)
	{
		this.uuid = uuid;
		this.plat = plat;
		this.appId = appId;
		this.signKey = signKey;
	}

	public synchronized void start() throws Exception
	{
		if (started) return;
		socket = new DatagramSocket();
		socket.setSoTimeout(RECEIVE_TIMEOUT);
		started = true;
		registered = false;
		lastRegister = 0;
		worker = new Thread(this, "push-udp");
		worker.setDaemon(true);
		worker.start();
	}

	public synchronized void stop() throws Exception
	{
		started = false;
		if (socket != null) socket.close();
		if (worker != null && worker != Thread.currentThread()) worker.join(RECEIVE_TIMEOUT * 2);
	}

	@Override
	public void run()
	{
		byte[] buffer = new byte[8192];
		while (started)
		{
			try
			{
				long now = System.currentTimeMillis();
				if (hasNetworkConnection() && (lastRegister == 0 || now - lastRegister >= (registered ? HEARTBEAT_MILLIS : RETRY_MILLIS)))
				{
					lastRegister = now;
					send(Message.CMD_0x01, PbHelper.createClientRegister(uuid, plat, appId, signKey).toByteArray());
				}
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try
				{
					socket.receive(packet);
				}
				catch (SocketTimeoutException e)
				{
					continue;
				}
				if (packet.getLength() > 0)
				{
					onPacket(packet.getData()[packet.getOffset()],
							Arrays.copyOfRange(packet.getData(), packet.getOffset() + 1, packet.getOffset() + packet.getLength()));
				}
				trySystemSleep();
			}
			catch (Exception e)
			{
				if (started) System.err.println("push client: " + e);
			}
		}
	}

	/** Handles one packet from the server; a packet whose sign does not check is dropped. */
	protected void onPacket(byte cmd, byte[] data) throws Exception
	{
		if (cmd == Message.CMD_0x03)
		{
			PushPb.RegisterConfirm confirm = PbHelper.parseRegisterConfirm(data, signKey);
			if (confirm != null && confirm.getDeviceNo().equals(uuid)) registered = true;
		}
		else if (cmd == Message.CMD_0x02)
		{
			PushPb.PushMessage msg = PbHelper.parsePushMessage(data, signKey);
			if (msg == null) return;
			send(Message.CMD_0x00, PbHelper.createMessageFeedback(msg.getMessageId(), signKey).toByteArray());
			tryWakeScreen();
			onPushMessage(msg);
		}
	}

	private void send(byte cmd, byte[] body) throws Exception
	{
		byte[] data = new byte[body.length + 1];
		data[0] = cmd;
		System.arraycopy(body, 0, data, 1, body.length);
		socket.send(new DatagramPacket(data, data.length, serverAddress));
	}

	public abstract boolean hasNetworkConnection();

	public abstract void trySystemSleep();

	public abstract void onPushMessage(PushPb.PushMessage msg);

	public abstract void tryWakeScreen();
}
