package com.zenvono.http;

/** The result of a request, posted on the main thread: onStart first, then onSuccess or onFailure. */
public interface Callback<T> {
    default void onStart() {
    }

    void onSuccess(T result);

    /** code 0: no network, -1: an exception, else the HTTP status. */
    void onFailure(int code, String message);
}
