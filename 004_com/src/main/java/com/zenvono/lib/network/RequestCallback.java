package com.zenvono.lib.network;

/**
 * The result of one request, delivered on the main thread: the start, then either the answer or the error.
 */
public interface RequestCallback<T> {

    void beginOnNetWork();

    void succeedOnResult(T result);

    void failedOnError(int state, String result);
}
