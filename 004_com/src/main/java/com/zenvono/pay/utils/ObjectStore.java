package com.zenvono.pay.utils;

import android.util.SparseArray;

/** Objects that a screen hands to the next one by a number in the intent. */
public class ObjectStore {
    private static final SparseArray<Object> objects = new SparseArray<>();

    public static synchronized Object get(int id) {
        return objects.get(id);
    }
}
