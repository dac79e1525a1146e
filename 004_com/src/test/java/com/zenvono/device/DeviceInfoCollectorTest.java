package com.zenvono.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, int flags, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> packages(JSONObject diff, String key) throws Exception {
        JSONArray array = diff.getJSONArray(key);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("pname"));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void appListDiffReportsAddedRemovedAndUpdatedAppsAgainstTheLastSnapshot() throws Exception {
        install("com.example.kept", 0, 1);
        install("com.example.gone", 0, 1);
        install("com.example.updated", 0, 1);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 1);
        List<String> first = packages(new JSONObject(DeviceInfoCollector.buildAppsDiff(app)), "add");
        assertEquals(true, first.containsAll(List.of("com.example.gone", "com.example.kept", "com.example.updated")));
        assertEquals(false, first.contains("com.example.system"));

        shadowOf(app.getPackageManager()).removePackage("com.example.gone");
        install("com.example.new", 0, 1);
        install("com.example.updated", 0, 2);
        JSONObject diff = new JSONObject(DeviceInfoCollector.buildAppsDiff(app));
        assertEquals(List.of("com.example.new", "com.example.updated"), packages(diff, "add"));
        assertEquals(List.of("com.example.gone", "com.example.updated"), packages(diff, "del"));

        JSONObject none = new JSONObject(DeviceInfoCollector.buildAppsDiff(app));
        assertEquals(List.of(), packages(none, "add"));
        assertEquals(List.of(), packages(none, "del"));
    }
}
