package com.zenlanex.push.appuser;

public final class Message
{
	// CP: Client protocol
	// SP: Server protocol
	
	// 已注册过设备，且断线重连操作时使用
	public static final byte CMD_0x00 = 0x00;  // CP
	
	// 注册设备，且断线重连操作时使用
	public static final byte CMD_0x01 = 0x01;  // CP
	
	// 已注册过设备，且断线重连操作时使用
	public static final byte CMD_0x02 = 0x02;  // SP
	
	// 注册设备，且断线重连操作时使用
	public static final byte CMD_0x03 = 0x03;  // SP
}
