package mobi.zendanix.integrate.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceInfo {

    // 设备IMEI, "" when the device does not give it to this app
    private String imei = "";

    @SuppressWarnings("deprecation")
    public DeviceInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (id != null) {
                imei = id;
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE is not granted, or the device id is not for apps (Android 10 and up)
        }
    }

    public String getImei() {
        return imei;
    }
}
