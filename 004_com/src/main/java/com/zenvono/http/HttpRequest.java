package com.zenvono.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-request settings read by HttpClient. The method string is matched case-sensitively
 * against "POST" and "PUT" there.
 */
public class HttpRequest {
    private boolean useCache;
    /**
     * Both timeouts are in milliseconds: 5000 means 5 seconds.
     */
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private Map<String, String> headers;
    private String method;

    public HttpRequest(String method) {
        this.method = method;
        headers = new HashMap<>();
    }

    /**
     * Defaults to POST, so params go in the body unless another method is given.
     */
    public HttpRequest() {
        this("POST");
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * This class has no setter, so this stays false. Caching is also only applied to non-POST/PUT
     * requests.
     */
    public boolean getUseCache() {
        return useCache;
    }
}
