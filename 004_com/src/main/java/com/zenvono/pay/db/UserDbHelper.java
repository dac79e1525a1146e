package com.zenvono.pay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenvono.pay.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts remembered on this device, one row per account (ucid), the last logged in first. UserDao,
 * UserInfoStore and AccountDao are this store under the names their callers use.
 */
public class UserDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "users";
    private static UserDbHelper instance;

    private UserDbHelper(Context context) {
        super(context, "zenvono_users.db", null, 1);
    }

    public static synchronized UserDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ucid TEXT PRIMARY KEY, username TEXT, password TEXT, token TEXT,"
                + " mobile TEXT, openid TEXT, status INTEGER, is_real INTEGER, is_adult INTEGER, last_login INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Remembers the account as the last one logged in; a stored password stays when the user carries none. */
    public synchronized void save(UserInfo user) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ucid", user.ucid);
        values.put("username", user.username);
        values.put("token", user.token);
        values.put("mobile", user.mobile);
        values.put("openid", user.openid);
        values.put("status", user.status);
        values.put("is_real", user.isRealName ? 1 : 0);
        values.put("is_adult", user.isAdult ? 1 : 0);
        values.put("last_login", System.currentTimeMillis());
        if (!TextUtils.isEmpty(user.password)) {
            values.put("password", user.password);
        }
        if (db.update(TABLE, values, "ucid = ?", new String[]{user.ucid}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public void saveUser(UserInfo user) {
        save(user);
    }

    public void saveUserInfo(UserInfo user) {
        save(user);
    }

    public void saveAccount(UserInfo user) {
        save(user);
    }

    public synchronized void setOffline(String ucid) {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        getWritableDatabase().update(TABLE, values, "ucid = ?", new String[]{ucid});
    }

    /** The remembered accounts, the last logged in first. */
    public synchronized List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "last_login DESC");
        try {
            while (c.moveToNext()) {
                UserInfo user = new UserInfo();
                user.ucid = c.getString(c.getColumnIndexOrThrow("ucid"));
                user.username = text(c, "username");
                user.password = text(c, "password");
                user.token = text(c, "token");
                user.mobile = text(c, "mobile");
                user.openid = text(c, "openid");
                user.status = c.getInt(c.getColumnIndexOrThrow("status"));
                user.isRealName = c.getInt(c.getColumnIndexOrThrow("is_real")) == 1;
                user.isAdult = c.getInt(c.getColumnIndexOrThrow("is_adult")) == 1;
                users.add(user);
            }
        } finally {
            c.close();
        }
        return users;
    }

    public List<UserInfo> getAccounts() {
        return getUsers();
    }

    /** The username of the last account logged in, or "" when none is remembered. */
    public String getLastLoginName() {
        List<UserInfo> users = getUsers();
        return users.isEmpty() ? "" : users.get(0).getUsername();
    }

    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
