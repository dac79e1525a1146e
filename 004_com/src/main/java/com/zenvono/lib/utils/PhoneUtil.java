package com.zenvono.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * The device identifiers that the analytics events carry.
 */
public class PhoneUtil {
    public static String mac = "";
    public static String imei1 = "";
    public static String imei2 = "";

    public static void init(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.e("PhoneUtil", "mac: " + e);
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = nonNull(tm.getImei(0));
            imei2 = nonNull(tm.getImei(1));
        } catch (Exception e) {
            LogUtil.e("PhoneUtil", "imei: " + e);
        }
    }

    public static String getBrowseUA(Context context) {
        try {
            return nonNull(WebSettings.getDefaultUserAgent(context));
        } catch (Exception e) {
            return nonNull(System.getProperty("http.agent"));
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
