package com.zenvono.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    /**
     * Compares the current non-system apps with the snapshot stored under "apps", then stores the
     * current list for the next call. On the first call every app is reported under "add" and
     * "del" is empty.
     */
    public static String buildAppsDiff(Context context) {
        JSONArray apps = getInstalledAppsJson(context);
        KeyValueStore store = new KeyValueStore(context, "apps");
        String oldContent = store.get("apps");
        String diff = "";
        if (oldContent == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("add", getInstalledAppsJson(context));
                json.put("del", new JSONArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            diff = json.toString();
        } else {
            AppList oldList = AppList.parse(oldContent);
            AppList newList = AppList.parse(apps.toString());
            diff = diffToJson(newList.getApps(), oldList.getApps());
        }
        store.put("apps", apps.toString());
        return diff;
    }

    /**
     * Membership uses AppEntry.equals through List.contains. Entries present in both lists appear
     * in neither array.
     */
    public static String diffToJson(List<AppList.AppEntry> newApps, List<AppList.AppEntry> oldApps) {
        JSONObject ret = new JSONObject();
        JSONArray addApps = new JSONArray();
        for (AppList.AppEntry app : newApps) {
            if (!oldApps.contains(app)) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("name", app.getName());
                    item.put("pname", app.getPackageName());
                    item.put("itime", app.getInstallTime());
                    item.put("utime", app.getUpdateTime());
                    item.put("vname", app.getVersionName());
                    item.put("vcode", app.getVersionCode());
                    addApps.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            ret.put("add", addApps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray delApps = new JSONArray();
        for (AppList.AppEntry app : oldApps) {
            if (!newApps.contains(app)) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("name", app.getName());
                    item.put("pname", app.getPackageName());
                    item.put("itime", app.getInstallTime());
                    item.put("utime", app.getUpdateTime());
                    item.put("vname", app.getVersionName());
                    item.put("vcode", app.getVersionCode());
                    delApps.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            ret.put("del", delApps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Null values from the telephony calls remove their key, since org.json put drops null values.
     * If the context is not an Activity, the cast throws and "screen" is left out, while the
     * earlier fields remain.
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", android.os.Build.BRAND);
            json.put("model", android.os.Build.MODEL);
            json.put("vname", android.os.Build.VERSION.RELEASE);
            json.put("vcode", android.os.Build.VERSION.SDK_INT);
            json.put("imei", PhoneUtil.getDeviceId2(context));
            json.put("imsi", getImsi(context));
            json.put("number", getPhoneNumber(context));
            json.put("screen", getScreenSize((Activity) context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String getScreenSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width + "x" + height;
    }

    /**
     * Apps flagged FLAG_SYSTEM are skipped. Install and update times are converted from
     * milliseconds to seconds, so 1500000000123 becomes 1500000000.
     */
    public static JSONArray getInstalledAppsJson(Context context) {
        JSONArray ret = new JSONArray();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pi : packageInfos) {
            if (!isSystemApp(pi.applicationInfo)) {
                JSONObject item = new JSONObject();
                try {
                    item.put("name", pi.applicationInfo.loadLabel(pm).toString());
                    item.put("pname", pi.packageName);
                    item.put("itime", pi.firstInstallTime / 1000);
                    item.put("utime", pi.lastUpdateTime / 1000);
                    item.put("vname", pi.versionName);
                    item.put("vcode", pi.versionCode);
                    ret.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private static boolean isSystemApp(ApplicationInfo application) {
        return (application.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? true : false;
    }

    private static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    private static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

}
