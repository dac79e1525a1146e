// Stand-in for the Hawk key-value store: values keep their Java type (serialised into private preferences).
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Hawk {
    private static SharedPreferences store;

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static class HawkBuilder {
        private final Context context;

        HawkBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        public void build() {
            store = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }

    public static boolean put(String key, Object value) {
        if (store == null) return false;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) value);
            out.close();
            return store.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            Log.e("Hawk", "put " + key, e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String text = store == null ? null : store.getString(key, null);
        if (text == null) return defaultValue;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return (T) in.readObject();
        } catch (Exception e) {
            Log.e("Hawk", "get " + key, e);
            return defaultValue;
        }
    }
}
