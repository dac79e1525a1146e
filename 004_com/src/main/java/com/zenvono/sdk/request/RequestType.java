package com.zenvono.sdk.request;

import java.util.HashMap;
import java.util.Map;

/** A registered kind of request: its name (the relative path HttpClient.execute is given) and its factory. */
public class RequestType {
    private static final Map<String, RequestType> types = new HashMap<>();

    private final String url;
    private final RequestFactory factory;

    public RequestType(String url, RequestFactory factory) {
        this.url = url;
        this.factory = factory;
    }

    public static synchronized void register(RequestType type) {
        types.put(type.url, type);
    }

    /** Null for a name that nothing registered. */
    public static synchronized RequestType fromName(String name) {
        return types.get(name);
    }

    public RequestFactory getFactory() {
        return factory;
    }

    public String getUrl() {
        return url;
    }
}
