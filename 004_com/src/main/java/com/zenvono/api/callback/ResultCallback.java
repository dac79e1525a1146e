package com.zenvono.api.callback;

/** The request callback of HttpClient under the name of the one-key login. */
public interface ResultCallback<T> extends com.zenvono.http.Callback<T> {
}
