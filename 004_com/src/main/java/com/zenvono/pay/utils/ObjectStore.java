package com.zenvono.pay.utils;

import android.util.SparseArray;

/**
 * Hands an object to a screen that an intent cannot carry (the web pay result callback): store
 * gives a key to put in the intent, get takes the object back once.
 */
public class ObjectStore {
    private static final SparseArray<Object> objects = new SparseArray<Object>();
    private static int nextKey = 1;

    public static synchronized int store(Object object) {
        int key = nextKey++;
        objects.put(key, object);
        return key;
    }

    public static synchronized Object get(int key) {
        Object object = objects.get(key);
        objects.remove(key);
        return object;
    }
}
