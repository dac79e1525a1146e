package com.zenvono.core.net;

/** NetCore's name for the request callback of HttpClient. */
public interface Callback<T> extends com.zenvono.http.Callback<T> {
}
