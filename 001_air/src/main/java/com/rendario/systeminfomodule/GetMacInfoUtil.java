/*
 * Returns the Wi-Fi MAC address as text, choosing a strategy by SDK level. Below M it asks
 * WifiManager, on M it reads the wlan0 sysfs file, and from N onward it scans NetworkInterface for
 * wlan0. Most failures fall back to "02:00:00:00:00:00", but the results differ in form. The
 * WifiManager path upper-cases the system value and returns null when no connection info is
 * available. The N path builds upper-case pairs joined by colons and returns "" when wlan0 has no
 * hardware address. The M path returns the file's first line as read.
 */
package com.rendario.systeminfomodule;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GetMacInfoUtil {
    /**
     * Returns the wifi MAC address using the method suited to the Android version.
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // if the version is below than Android M, using default method.
        String macAddress = "02:00:00:00:00:00";
        // The three ranges (below 23, exactly 23, and 24 and above) cover every SDK level, so one
        // strategy always replaces the initial value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = getMacAddressOnAndroidM();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = getMacAddressOnAndroidN();
        }
        return macAddress;
    }


    /**
     * Android 6.0: reads the MAC from the wlan0 sysfs entry.
     *
     * @return
     */

    private static String getMacAddressOnAndroidM() {
        String macAddress = "02:00:00:00:00:00";
        BufferedReader bufferedReader = null;
        try {
            // A missing or unreadable file throws IOException and leaves the placeholder.
            bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            // An empty file makes readLine return null, and that null is returned.
            macAddress = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return macAddress;
    }

    /**
     * 适配Android7.0 N手机
     *
     * @return
     */

    private static String getMacAddressOnAndroidN() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Names are compared ignoring case. If no wlan0 exists, the loop ends and the
                // placeholder is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X formats a negative byte as unsigned. For example, {0x02, (byte) 0xAB}
                    // gives "02:AB:" before the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacDefault(Context context) {
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            // Exceptions leave info null, and the method then returns null rather than the
            // placeholder.
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        // Locale.ENGLISH keeps the case mapping independent of the device locale. A null or ""
        // value is returned unchanged.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }
}
