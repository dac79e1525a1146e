package air.ane.uid;

import air.ane.utils.MD5;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class SerialID {

	public static String getAndroidUniqueDeviceId(Context context) {

		String result = null;

		// 硬件序列号
		String serial = null;
		// When Build.SERIAL is known, its hash is returned and no later source is tried. Since API 26
		// it reads "unknown" on every device, which names no device.
		if (Build.SERIAL != null && !Build.UNKNOWN.equals(Build.SERIAL)) {
			serial = Build.SERIAL;
			return MD5.getString(serial) + "_8";
		}

		// From API 24 on, the IMEI and IMSI lookups are skipped.
		if (Build.VERSION.SDK_INT > 23) {// 高于Android M的版本不再读取设备号
			return null;
		}

		// 设备imei号码
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();
		if (id != null) {
			return MD5.getString(id) + "_0";
		}

		// 设备IMSI
		id = tm.getSubscriberId();
		if (id != null) {
			return MD5.getString(id) + "_1";
		}

		/** ro.serialno属性 **/
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			// The default "unknown" is returned when the property is unset; it names no device, so
			// the next source is tried then.
			id = (String) (get.invoke(c, "ro.serialno", "unknown"));
			if (id != null && !Build.UNKNOWN.equalsIgnoreCase(id)) {
				return MD5.getString(id) + "_2";
			}
		} catch (Exception e) {
		}

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method[] methodList = c.getMethods();
			serial = new String("ro.serialno");
			String unknow = new String("Unknown");
			id = (String) methodList[2].invoke(c, serial, unknow);
			if (id != null && !Build.UNKNOWN.equalsIgnoreCase(id)) {
				return MD5.getString(id) + "_2";
			}
		} catch (Exception ignored) {
		}

		// Android id，过滤已知的重复值
		id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && !"9774d56d682e549c".equals(id)) {
			return MD5.getString(id) + "_3";
		}
		return result;
	}

}
