/*
 * Decides whether the screen has a cutout and returns a type string to ActionScript. On API 28 and
 * later it reads cutout rectangles from the window insets and returns "CUTOUT" or "Android". Below
 * that it runs four vendor-specific probes in a fixed order, three of them through reflection or a
 * system property, and the first true probe picks the matching CUTOUT_ label. The reflective
 * probes catch their own failures and report false, so when no probe matches the result stays
 * "Android".
 */
package air.ane.sdkbase.functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.lang.reflect.Method;
import java.util.List;

public class GetPhoneModelForChInScreen implements FREFunction {
	/**
	 * Set from the context on each call; the pre-P probes read this field.
	 */
	private Activity activity;
	private final String Model_HW = "CUTOUT_HW";
	private final String Model_Vivo = "CUTOUT_VIVO";
	private final String Model_Oppo = "CUTOUT_OPPO";
	private final String Model_MI = "CUTOUT_MI";

	public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;
	/**
	 * NOTCH_IN_SCREEN_VOIO is the flag passed to isFeatureSupport below.
	 */
	public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

	// VIVO 是否是 刘海屏
	/**
	 * 参考FtFeature
	 */
	public static boolean hasNotchInScreenAtVoio(Context context) {
		// Loads the firmware class by name and invokes its static isFeatureSupport(int). Because a
		// static invoke ignores the receiver, passing the Class object works.
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class FtFeature = classLoader.loadClass("android.util.FtFeature");
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);

		} catch (ClassNotFoundException e) {
			Log.e("ANE", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("ANE", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("ANE", "hasNotchInScreen Exception");
		} finally {
			// Returning from finally discards any pending throwable, so the method yields false
			// whenever the lookup fails.
			return ret;
		}
	}

	// 读取系统属性，读取失败时返回默认值
	public static String getProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			// Calls SystemProperties.get(key, default) through reflection; on any failure value
			// keeps defaultValue, e.g. getProperty("some.key", "0") gives "0" when the class
			// cannot be loaded.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return value;
		}
	}

	// OPPO 是否是 刘海屏
	public static boolean hasNotchInScreenAtOppo(Context context) {
		// A plain system-feature lookup through the package manager; it is true only if the device
		// declares that feature name.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	// HuaWei 是否是 刘海屏
	public static boolean hasNotchInScreenAtHW(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			// Invokes the static no-argument hasNotchInScreen on the loaded class; as with the
			// other probe, the finally block turns every failure into false.
			Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("ANE", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("ANE", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("ANE", "hasNotchInScreen Exception");
		} finally {
			return ret;
		}
	}

	@SuppressLint("NewApi")
	private String hasNotchInScreenAtAndroidP(Activity activity) {
		String type = "Android";
		View decorView = activity.getWindow().getDecorView();
		if (decorView != null) {
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if (windowInsets != null) {
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout != null) {
					List<Rect> rects = displayCutout.getBoundingRects();
					if (rects != null && rects.size() > 0) {
						type = "CUTOUT";
					}
				}
			}
		}
		return type;

	}

	// Mi 是否是 刘海屏
	public static boolean hasNotchInScreenAtXiaoMi() {
		// The property must equal "1" exactly; the default "0" makes an absent or unreadable
		// property count as false.
		return getProperty("ro.miui.notch", "0").equals("1");
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity mActivity = context.getActivity();
		String type = "Android";
		this.activity = mActivity;
		// Android P
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			type = hasNotchInScreenAtAndroidP(context.getActivity());
		} else {
			// Order matters: the first probe returning true wins, so a device passing several
			// checks gets the earliest label.
			if (hasNotchInScreenAtHW(activity)) {
				type = Model_HW;
			} else if (hasNotchInScreenAtOppo(activity)) {
				type = Model_Oppo;
			} else if (hasNotchInScreenAtVoio(activity)) {
				type = Model_Vivo;
			} else if (hasNotchInScreenAtXiaoMi()) {
				type = Model_MI;
			}
		}
		FREObject result = null;
		try {
			Log.e("ANE", "model-->" + type);
			// A wrong-thread failure is swallowed, leaving null as the result.
			result = FREObject.newObject(type);
		} catch (FREWrongThreadException e) {
		}
		return result;
	}
}
