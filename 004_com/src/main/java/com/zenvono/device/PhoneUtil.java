/*
 * Collects device and app identifiers and screen metrics into public static fields, and offers
 * lookups for the user agent, system properties, installed packages and emulator detection. init
 * fills screenWidth, screenHeight, imei, deviceId, appVersion, imei1, imei2 and mac in one pass,
 * and getStableDeviceId reuses the same deviceId field. When no usable device id comes back, a
 * random UUID is stored through PrefsUtil under "uuid" and reused on later runs. Most lookups
 * catch their own exceptions and return an empty string, false or the field's earlier value
 * instead of throwing.
 */
package com.zenvono.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class PhoneUtil {

    public static String imei = "";
    public static String deviceId = "";
    public static String mac = "";
    public static String imei1 = "";
    public static String imei2 = "";

    public static int screenHeight = 0;
    public static int screenWidth = 0;

    private static String TAG = "PhoneUtil";
    public static String appVersion = "";

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi/160 and adds 0.5 before truncating, which rounds positive results
        // to the nearest pixel; at 480 dpi, 10 dp gives 10 * 3.0 + 0.5 = 30.5, truncated to 30.
        int px = (int) (dp * (displayMetrics.densityDpi / 160f) + 0.5);
        return px;
    }

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // getDeviceId2 may return null or an empty string, which the check below treats like the
        // all-zero id and replaces with the saved UUID.
        imei = getDeviceId2(context);
        deviceId = imei;
        // imei keeps the raw value while deviceId is replaced, so callers can tell a real id from
        // the fallback.
        if (TextUtils.isEmpty(deviceId) || "000000000000000".equals(deviceId)) {
            String uuid = PrefsUtil.getString(context, "uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PrefsUtil.putString(context, "uuid", uuid);
            }
            deviceId = uuid;
        }

        appVersion = getAppVersionName(context);
        // One try block covers all three lookups, so an exception at getImei(0), getImei(1) or the
        // Wi-Fi call leaves the later fields at their earlier values (empty on first run).
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = TextUtils.isEmpty(tm.getImei(0)) ? "" : tm.getImei(0);
            imei2 = TextUtils.isEmpty(tm.getImei(1)) ? "" : tm.getImei(1);
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String address = wifi.getConnectionInfo().getMacAddress();
            mac = address == null ? "" : address;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取浏览器UA
     */
    public static String getBrowseUA(Context context) {
        try {
            // If the WebView lookup throws, the JVM's http.agent property is used instead, and an
            // empty string if that is unset too.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns whatever getDeviceId gives, which can be null; on any exception the empty string is
     * returned.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static boolean isEmulator(Activity context) {
        // Starts as true, so if the Wi-Fi connection info is null neither branch below runs and
        // the result stays true; any exception during the checks gives false.
        boolean bRet = true;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();

            // Null ids are skipped rather than compared, and getSystemProperty returns "" on
            // failure, so these tests do not throw on a missing property.
            if ((imei != null && imei.equals("000000000000000"))
                    || (imsi != null && imsi.equals("310260000000000"))
                    || getSystemProperty("ro.kernel.qemu").equals("1")
                    || hasQemuDrivers()) {
                bRet = true;
            } else if (((WifiManager) context.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo() != null) {
                String szHardware = getSystemProperty("ro.hardware");
                // Reached only when the first set of checks all fail and Wi-Fi connection info
                // exists; the hardware property, Build.MODEL and Build.BRAND are compared by exact
                // string equality.
                bRet = szHardware.equals("goldfish")
                        || szHardware.equals("ttVM_x86")
                        || szHardware.equals("vbox86")
                        || Build.MODEL.equals("sdk")
                        || Build.MODEL.equals("google_sdk")
                        || Build.BRAND.equals("generic");
            }
        } catch (Exception e) {
            bRet = false;
        }
        return bRet;
    }

    public static Boolean hasQemuDrivers() {
        final String[] known_qemu_drivers = {"goldfish"};

        File driversFile = new File("/proc/tty/drivers");

        // A missing or unreadable drivers file falls through to the final false without any read
        // attempt.
        if (driversFile.exists() && driversFile.canRead()) {
            byte[] data = new byte[0];
            try {
                InputStream inStream = new FileInputStream(driversFile);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Reads the whole file in 1024-byte chunks into memory, then matches each known
                // name as a plain substring of the text.
                while ((n = inStream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                inStream.close();
                data = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the read failed, data stays empty and no driver name matches.
            String driverData = new String(data);
            for (String knownQemuDriver : known_qemu_drivers) {
                if (driverData.indexOf(knownQemuDriver) != -1) {
                    Log.v("Result:", "Find known_qemu_drivers!");
                    return true;
                }
            }
        }

        Log.v("Result:", "Not Find known_qemu_drivers!");
        return false;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection; if the class or method
     * cannot be reached or the call fails, the exception is swallowed and the empty string is
     * returned.
     */
    public static String getSystemProperty(String name) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            value = (String) get.invoke(null, name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // On NameNotFoundException the result stays the empty string, which init then stores
            // in appVersion.
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {

        PackageInfo packageInfo = null;

        try {
            // Any exception, not only NameNotFoundException, leaves packageInfo null and so
            // reports the package as absent.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }


    // 无有效IMEI时使用本地保存的UUID
    public static String getStableDeviceId(Context context) {
        // Shares the deviceId field with init, so after init has run this returns the cached value
        // without touching PrefsUtil; before init it performs the same UUID fallback and caches
        // it.
        if (TextUtils.isEmpty(deviceId) || "000000000000000".equals(deviceId)) {
            String uuid = PrefsUtil.getString(context, "uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PrefsUtil.putString(context, "uuid", uuid);
            }
            deviceId = uuid;
        }
        return deviceId;
    }


}
