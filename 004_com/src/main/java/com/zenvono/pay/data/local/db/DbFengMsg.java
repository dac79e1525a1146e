package com.zenvono.pay.data.local.db;

/** A stored holiday message of the float ball; it travels in RedDotEvents.HolidayFengBallMsgEvent. */
public class DbFengMsg {
}
