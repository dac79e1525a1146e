package com.zenvono.http;

/**
 * The result of a request, posted on the main thread: onStart first, then onSuccess or onFailure. The answer
 * comes to onSuccess, which hands it to onResponse, the name some callers give it.
 */
public interface Callback<T> {
    default void onStart() {
    }

    default void onSuccess(T result) {
        onResponse(result);
    }

    default void onResponse(T result) {
    }

    /** code 0: no network, -1: an exception, else the HTTP status. */
    void onFailure(int code, String message);
}
