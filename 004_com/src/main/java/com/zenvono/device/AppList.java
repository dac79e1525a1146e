package com.zenvono.device;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of installed apps read back from the JSON that DeviceInfoCollector.getInstalledAppsJson writes.
 */
public class AppList {
    private final List<AppEntry> apps = new ArrayList<>();

    public static AppList parse(String json) {
        AppList list = new AppList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.apps.add(new AppEntry(item.optString("name"), item.optString("pname"), item.optLong("itime"),
                        item.optLong("utime"), item.optString("vname"), item.optInt("vcode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<AppEntry> getApps() {
        return apps;
    }

    /**
     * One app. Two entries are the same app in the same install when package, install and update times and version
     * code match; an updated app is one removed and one added.
     */
    public static class AppEntry {
        private final String name;
        private final String packageName;
        private final long installTime;
        private final long updateTime;
        private final String versionName;
        private final int versionCode;

        AppEntry(String name, String packageName, long installTime, long updateTime, String versionName,
                 int versionCode) {
            this.name = name;
            this.packageName = packageName;
            this.installTime = installTime;
            this.updateTime = updateTime;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public long getInstallTime() {
            return installTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AppEntry)) {
                return false;
            }
            AppEntry other = (AppEntry) o;
            return packageName.equals(other.packageName) && installTime == other.installTime
                    && updateTime == other.updateTime && versionCode == other.versionCode;
        }

        @Override
        public int hashCode() {
            return packageName.hashCode() * 31 + versionCode;
        }
    }
}
