package com.zenlanex.push.core;

public class DateTimeUtil
{
	/** Seconds since the epoch, the time that every push message carries and signs. */
	public static long getCurrentSecond()
	{
		return System.currentTimeMillis() / 1000;
	}
}
