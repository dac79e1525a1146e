package com.zenvono.lib.network;

import java.util.HashMap;
import java.util.Map;

/**
 * How one request is sent: its url, method, timeouts (ms), headers and cache flag.
 */
public class NetConfig {
    private String url;
    private String method = "POST";
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean useCaches = false;
    private Map<String, String> httpHeadMap = new HashMap<>();

    public NetConfig() {
    }

    public NetConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public Map<String, String> getHttpHeadMap() {
        return httpHeadMap;
    }

    public void setHttpHeadMap(Map<String, String> httpHeadMap) {
        this.httpHeadMap = httpHeadMap == null ? new HashMap<String, String>() : httpHeadMap;
    }
}
