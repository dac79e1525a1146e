package com.zenvono.pay.storage;

import com.zenvono.pay.db.UserDbHelper;

import android.content.Context;

/** The remembered accounts (UserDbHelper) under the name its callers use. */
public class UserInfoStore {
    public static UserDbHelper getInstance(Context context) {
        return UserDbHelper.getInstance(context);
    }
}
