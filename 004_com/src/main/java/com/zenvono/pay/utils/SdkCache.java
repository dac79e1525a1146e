package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;

import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;

import java.util.Map;

/** Keeps what the SDK learns at run time: the logged-in user (in the accounts store) and the last game event. */
public class SdkCache {
    private static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void saveUser(UserInfo user) {
        if (context != null) {
            UserDao.getInstance(context).save(user);
        }
    }

    public static void onEvent(String action, Map<String, String> map) {
        if (context != null) {
            SpUtil.putString(context, "last_event", action);
        }
    }
}
