package com.zenvono.pay.db;

import android.content.Context;

/** The remembered accounts (UserDbHelper) under the name its callers use. */
public class AccountDao {
    public static UserDbHelper getInstance(Context context) {
        return UserDbHelper.getInstance(context);
    }
}
