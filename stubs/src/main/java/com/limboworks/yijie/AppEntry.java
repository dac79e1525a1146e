// Stand-in for the game activity that the Adobe AIR packager generates (<package>.AppEntry): it starts the
// AIR runtime, which loads the native extension that the manifest names in the meta-data "air.extension".
package com.limboworks.yijie;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adobe.air.AirRuntime;

public class AppEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            AirRuntime.load(this, meta.getString("air.extension"));
        } catch (Exception e) {
            Log.e("AppEntry", "the extension did not load", e);
        }
    }
}
