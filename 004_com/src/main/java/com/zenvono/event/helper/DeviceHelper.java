/*
 * Gathers device, app, network and identifier properties into one map and hands it to a listener
 * once an OAID lookup calls back. Two identifiers persist: device_id in a hidden file at the
 * external storage root, and app_uuid in preferences. session_uuid is new on every call. All three
 * come from makeUniqueId, which hashes a random UUID. The time zone string is built by
 * createGmtOffsetString, using appendNumber for zero-padding.
 */
package com.zenvono.event.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenvono.event.libs.oaid.AppIdsUpdater;
import com.zenvono.event.libs.oaid.OAIDHelper;
import com.zenvono.event.utils.DeviceUtils;
import com.zenvono.event.utils.FileUtil;
import com.zenvono.event.utils.MD5Util;
import com.zenvono.event.utils.NetworkUtil;
import com.zenvono.event.utils.PreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceHelper {

    private Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /**
     * Left-pads num with zeros to size digits, e.g. size 2 and num 5 give "05". A number already
     * that long or longer, such as 123, is appended unpadded.
     */
    private void appendNumber(StringBuilder builder, int size, int num) {
        String numStr = Integer.toString(num);
        for (int i = 0; i < (size - numStr.length()); i++) {
            builder.append('0');
        }
        builder.append(numStr);
    }

    private String getDeviceId(Context context) {
        // A fresh id is made up front and is the result whenever the file can't supply one,
        // including when an exception is swallowed below.
        String uniqueId = makeUniqueId();
        String filename = ".afuniqueid";
        File uuid = null;
        try {
            File sdContentFolder = Environment.getExternalStorageDirectory();
            uuid = new File(sdContentFolder, filename);
            // A missing file is created holding the new id, so later calls read it back and get
            // the same id.
            if (!uuid.exists()) {
                FileUtil.saveText(uuid, uniqueId);
            } else {
                String uuidString = FileUtil.fileText(uuid);
                // An empty file is left as it is, and the fresh, unsaved id is returned.
                if (!TextUtils.isEmpty(uuidString)) {
                    boolean isZero = true;
                    for (int i = 0; i < uuidString.length(); i++) {
                        // Checks for characters whose value is zero, not the digit '0'. A file
                        // made only of such characters is overwritten with the new id; otherwise
                        // its text becomes the id.
                        isZero &= (uuidString.charAt(i) == 0);
                    }
                    if (isZero) {
                        FileUtil.saveText(uuid, uniqueId);
                    } else {
                        uniqueId = uuidString;
                    }
                }
            }
        } catch (Exception localException) {
        }
        return uniqueId;
    }

    private String makeUniqueId() {
        String temp = UUID.randomUUID().toString();
        // The random UUID is passed through MD5Util and lowercased, so every id has that hash's
        // output format.
        temp = MD5Util.getMD5(temp).toLowerCase();
        return temp;
    }

    /**
     * Returns a time zone offset string in the form (GMT[+-]HH[:]MM).
     *
     * @param includeGmt    true to prefix the time zone offset with "GMT"
     * @param includeMinuts false to leave out the colon between hours and
     *                      minutes in the time zone offset
     * @param offset        the offset in milliseconds
     * @return a string without localization like GMT+08:00, GMT-03:30
     */
    public String createGmtOffsetString(boolean includeGmt,
                                        boolean includeMinuts, int offset) {
        // Converts milliseconds to whole minutes, truncating toward zero. For example, 19800000
        // gives 330, split into 5 hours and 30 minutes for "GMT+05:30". Likewise, -12600000 gives
        // -210, sign '-', then 3 and 30 for "GMT-03:30".
        int off = offset / 60000;
        char sign = '+';
        if (off < 0) {
            sign = '-';
            off = -off;
        }
        int hours = off / 60;
        int minutes = off % 60;
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, hours);
        if (includeMinuts) {
            builder.append(':');
        }
        appendNumber(builder, 2, minutes);
        return builder.toString();
    }

    public String getCurrentTimeZone() {
        // The raw offset leaves out daylight saving, so the string stays the same all year.
        int val = TimeZone.getDefault().getRawOffset();
        String timeZone = createGmtOffsetString(true, true, val);
        return timeZone;
    }

    public void getDeviceData(final OnDeviceDataListener onDeviceDataListener) {
        final HashMap<String, Object> data = new HashMap<String, Object>();
        String appVersion = DeviceUtils.getVersionName(context);
        data.put("app_version", appVersion);
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("os", 0);
        data.put("os_version", Build.VERSION.RELEASE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.put("screen_height", dm.heightPixels);
        data.put("screen_width", dm.widthPixels);
        //WIFI赋值
        WifiInfo wifiInfo = NetworkUtil.getWifiInfo(context);
        // Wi-Fi name and MAC address are added only when NetworkUtil returns connection info.
        if (null != wifiInfo) {
            String wifiName = wifiInfo.getSSID();
            data.put("wifi_name", wifiName);
            data.put("wifi_address", wifiInfo.getMacAddress());
        }
        String carrier = DeviceUtils.getProvidersName(context);
        data.put("carrier", carrier);

        data.put("network", NetworkUtil.getNetworkState(context));
        String packageName = context.getPackageName();
        data.put("package", packageName);

        String device_uuid = DeviceUtils.getIMEI(context);
        data.put("device_uuid", device_uuid);

        //存在时输出IMEI和IMEI2
        Map<String, String> imeisMap = DeviceUtils.getImeiAndMeid(context);
        // Each IMEI key is added only if it is present in the returned map.
        if (imeisMap.containsKey("imei1")) {
            String imei1 = imeisMap.get("imei1");
            data.put("imei", imei1);
        }
        if (imeisMap.containsKey("imei2")) {
            String imei2 = imeisMap.get("imei2");
            data.put("imei2", imei2);
        }

        data.put("device_id", getDeviceId(context));

        // Created and saved on the first call, then reused, unlike session_uuid, which is new on
        // every call.
        String app_uuid = PreferencesUtil.getString(context, "_app_uuid", null);
        if (app_uuid == null) {
            app_uuid = makeUniqueId();
            PreferencesUtil.put(context, "_app_uuid", app_uuid);
        }
        data.put("app_uuid", app_uuid);
        data.put("session_uuid", makeUniqueId());
        data.put("timezone", getCurrentTimeZone());

        // The listener is called only from this callback, after the OAID is added. If the lookup
        // never calls back, no device data is delivered.
        new OAIDHelper(new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                data.put("oaid", oaid);
                onDeviceDataListener.onResult(data);
            }
        }).getOaid(context);
    }

    public interface OnDeviceDataListener {
        void onResult(HashMap<String, Object> deviceData);
    }
}
