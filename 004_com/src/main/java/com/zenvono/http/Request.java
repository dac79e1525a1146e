package com.zenvono.http;

/** A request that HttpClient sends: its full address, signed parameters, settings and callback. */
public class Request {
    public final String url;
    public final ParamsBuilder params;
    public final HttpRequest httpRequest;
    public final Callback<?> callback;

    public Request(String url, ParamsBuilder params, HttpRequest httpRequest, Callback<?> callback) {
        this.url = url;
        this.params = params;
        this.httpRequest = httpRequest;
        this.callback = callback;
    }
}
