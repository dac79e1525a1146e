/*
 * Reads device facts (model, brand, app version code, subscriber ID, phone number, IMEI) and
 * builds a persistent device ID. getDeviceId looks first in preferences through SPUtil, then in a
 * .DEVICES file located by getDevicesDir. Only when both are empty does it build a source string
 * from the IMEI and the MAC address, or from a random UUID if neither gives text. It hashes that
 * string with getMD5 into 32 lowercase hex characters. A new ID is written to both stores, and an
 * ID found only in the file is copied into preferences, so later calls stop at the first read.
 */
package com.rendario.systeminfomodule;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.UUID;

public class DeViceInfoUtil {
    /**
     * Preference key for the cached ID, used by every read and write in getDeviceId.
     */
    private static final String SP_DEVICES_ID = "SP_DEVICES_ID";

    /**
     * 手机设备信息
     *
     * @return
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 手机设备品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Returns the app's version code, or 0 if it cannot be read.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            // A null subscriber ID, for example with no SIM, becomes "". A SecurityException
            // without phone permission is caught and also gives "".
            imsi = imsi == null ? "" : imsi;
        } catch (Exception e) {
            e.printStackTrace();
            imsi = "";
        }
        return imsi;
    }

    public static String getNumber(Context context) {
        String mPhoneNumber = "";
        TelephonyManager mTelephonyManager;
        try {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneNumber = mTelephonyManager.getLine1Number();
            // A null number is turned into "", so callers never get null.
            if (mPhoneNumber==null || mPhoneNumber.equals("")) {
                mPhoneNumber = "";
            }
        } catch (Exception e) {
            Log.e("ANE", e.toString());
            mPhoneNumber = "";
        }
        return mPhoneNumber;
    }

    public static String getDeviceId(Context context) {
        //首先读取本地的设备号，没有再取系统默认设备号
        String deviceId = SPUtil.getString(SP_DEVICES_ID, "", context);
        if (checkIsEmpty(deviceId)) {
            // readDeviceID gives null when the file is missing or unreadable. Its content is used
            // as written, without trimming.
            deviceId = readDeviceID(context);//尝试读取已经缓存的文件
            if (!checkIsEmpty(deviceId)) {
                SPUtil.putString(SP_DEVICES_ID, deviceId, context);
            }
        }

        if (checkIsEmpty(deviceId)) {   //没有读取到，产生唯一标识
            StringBuffer sb = new StringBuffer();
            try {
                // This lookup is wrapped on its own, so a throwing IMEI read still lets the MAC
                // step run. Without permission on API 23 and above, the IMEI is "".
                String imei = getIMEIStatus(context);
                if (imei != null) {
                    sb.append(imei);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Colons are stripped, so "02:00:00:00:00:00" becomes "020000000000". A null MAC
                // throws here and is caught, adding nothing.
                sb.append(GetMacInfoUtil.getMacAddress(context).replace(":", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The UUID is used only when neither the IMEI nor the MAC produced text, so in that
            // case the ID is random each time it is generated.
            if (checkIsEmpty(sb.toString())) {
                sb.append(UUID.randomUUID().toString().replace("-", ""));
            }
            deviceId = getMD5(sb.toString(), false);
            // After the UUID fallback, sb is never empty, so a generated ID is always saved to
            // both stores.
            if (sb.length() > 0) {
                SPUtil.putString(SP_DEVICES_ID, deviceId, context);
                saveDeviceID(deviceId, context);
            }
        }
        return deviceId;
    }

    /**
     * 检测字符串是否为空或者null
     *
     * @param deviceId
     * @return
     */
    private static boolean checkIsEmpty(String deviceId) {
        // Strings made only of whitespace count as present.
        return deviceId == null || "".equals(deviceId);
    }

    public static String getIMEIStatus(Context context) {
        String imei = "";
        // Runtime permission exists only from API 23; below that, the read goes ahead directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE
            );
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // tm.getDeviceId may return null or throw. The call in getDeviceId catches the throw and
        // skips a null result.
        imei = tm.getDeviceId();
        return imei;
    }

    public static String getMD5(String s, boolean toUpperCase) {
        // Returns "" when MD5 is unavailable or s is null, since both cases throw inside the try.
        String md5Result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(s.getBytes());
            md5Result = bytesToHex(bytes, toUpperCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Result;
    }

    public static String bytesToHex(byte[] bytes, boolean toUpperCase) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // For example, byte -6 becomes 250 and is written "fa". Byte 5 is under 16 and gets a
            // leading zero, "05", so every byte yields two characters.
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // Integer.toHexString already gives lowercase, so only the upper-case choice changes the
        // text.
        return toUpperCase ? md5str.toString().toUpperCase() : md5str.toString().toLowerCase();
    }

    /**
     * Relative path that getDevicesDir resolves under external storage or the app files folder;
     * the file name starts with a dot.
     */
    private static final String GALA_CACHE_DEVICES_DIR = "gala/cache/devices";
    private static final String DEVICES_FILE_NAME = ".DEVICES";

    private static File getDevicesDir(Context context) {
        // The location is chosen on each call. An ID saved while external storage was unmounted
        // sits in the app files folder and is not found once storage is mounted again.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File devicesDir = new File(Environment.getExternalStorageDirectory(), GALA_CACHE_DEVICES_DIR);
            if (!devicesDir.exists()) {
                // The mkdirs result is ignored; a failure shows up later as an IOException in
                // readDeviceID or saveDeviceID.
                devicesDir.mkdirs();
            }
            return new File(devicesDir, DEVICES_FILE_NAME);
        } else {
            File devicesDir = new File(context.getFilesDir(), GALA_CACHE_DEVICES_DIR);
            if (!devicesDir.exists()) {
                devicesDir.mkdirs();
            }
            return new File(devicesDir, DEVICES_FILE_NAME);
        }
    }

    public static String readDeviceID(Context context) {
        File devicesDir = getDevicesDir(context);
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so null is
            // returned.
            FileInputStream fin = new FileInputStream(devicesDir);
            InputStreamReader input = new InputStreamReader(fin, "UTF-8");
            BufferedReader reader = new BufferedReader(input);
            StringBuffer result = new StringBuffer();

            int c;
            // Reads character by character until -1, keeping the whole content, including any line
            // break.
            while ((c = reader.read()) > -1) {
                result.append((char) c);
            }
            reader.close();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveDeviceID(String str, Context context) {
        File devicesDir = getDevicesDir(context);
        FileOutputStream fout = null;
        try {
            // Opening the stream truncates the file, so it holds only the latest ID.
            fout = new FileOutputStream(devicesDir);
            OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");
            writer.write(str);
            // Closing the writer flushes the encoded text; the close in finally then acts on a
            // stream that is already closed.
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
