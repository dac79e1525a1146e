package com.zenvono.pay.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The JSON texts of the server's data as objects. */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> ArrayList<T> GsonToList(String json, Type listType) {
        return gson.fromJson(json, listType);
    }
}
