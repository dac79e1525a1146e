// Stand-in for the Yijie channel SDK's SFOnlineApplication: the Application class that a channel build extends.
package com.belsanex.cn.ganga.helper;

import android.app.Application;
import android.util.Log;

public class SFOnlineApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SFOnline", "application created");
    }
}
