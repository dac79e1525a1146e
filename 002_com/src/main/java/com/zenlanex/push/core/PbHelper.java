/*
 * Builds the signed protobuf messages the client sends and checks the signed ones it receives.
 * Builders stamp the current second, then set the sign field to the MD5 of the message fields
 * joined with the shared secret passed in as sign. Parsers recompute that digest from the received
 * fields and return null when it differs, so both sides must join the same fields in the same
 * order.
 */
package com.zenlanex.push.core;

import java.security.MessageDigest;

import com.zenlanex.push.pb.PushPb;

public class PbHelper
{
	public static PushPb.ClientRegister createClientRegister(String deviceNo, int plat, int appId, String sign) throws Exception
	{
		PushPb.ClientRegister.Builder builder = PushPb.ClientRegister.newBuilder();
		builder.setTime(DateTimeUtil.getCurrentSecond());
		builder.setDeviceNo(deviceNo);
		builder.setPlat(plat);
		builder.setAppId(appId);
		// Time is read back from the builder so the digest covers exactly the stored value; e.g.
		// time 100, device "d", plat 1, app 2 hashes "100d12" plus the secret.
		builder.setSign(Util.md5(String.valueOf(builder.getTime()) + builder.getDeviceNo() + String.valueOf(builder.getPlat()) + String.valueOf(builder.getAppId()) + sign));
		
		return builder.build();
	}
	
	public static PushPb.MessageFeedback createMessageFeedback(long msgId, String sign) throws Exception
	{
		PushPb.MessageFeedback.Builder builder = PushPb.MessageFeedback.newBuilder();
		builder.setTime(DateTimeUtil.getCurrentSecond());
		builder.setMessageId(msgId);
		builder.setSign(Util.md5(String.valueOf(builder.getTime()) + String.valueOf(builder.getMessageId()) + sign));
		
		return builder.build();
	}
	
	public static PushPb.PushMessage parsePushMessage(byte[] msgData, String sign) throws Exception
	{
		PushPb.PushMessage msg = PushPb.PushMessage.parseFrom(msgData);
		
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(msg.getTime()));
		buf.append(String.valueOf(msg.getMessageId()));
		buf.append(String.valueOf(msg.getAppId()));
		buf.append(sign);
		
		String serverSign = Util.md5(buf.toString());
		if (signEquals(serverSign, msg.getSign()))
		{
			return msg;
		}
		else
		{
			// A null result means the signature did not match; malformed bytes throw from
			// parseFrom instead.
			return null;
		}
	}
	
	public static PushPb.RegisterConfirm parseRegisterConfirm(byte[] msgData, String sign) throws Exception
	{
		PushPb.RegisterConfirm msg = PushPb.RegisterConfirm.parseFrom(msgData);
		
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(msg.getTime()));
		buf.append(msg.getDeviceNo());
		buf.append(String.valueOf(msg.getPlat()));
		buf.append(String.valueOf(msg.getAppId()));
		buf.append(sign);
		
		String serverSign = Util.md5(buf.toString());
		if (signEquals(serverSign, msg.getSign()))
		{
			return msg;
		}
		else
		{
			return null;
		}
	}
	
	private static boolean signEquals(String expected, String actual) throws Exception
	{
		if (expected == null || actual == null)
		{
			return false;
		}
		// The hex digests must match byte for byte, including letter case; isEqual's running time
		// does not depend on where the bytes first differ.
		return MessageDigest.isEqual(expected.getBytes("UTF-8"), actual.getBytes("UTF-8"));
	}
}
