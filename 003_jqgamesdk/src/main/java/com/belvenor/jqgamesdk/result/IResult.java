package com.belvenor.jqgamesdk.result;

/**
 * Result of an SDK call (init, login, pay), delivered on the main thread.
 */
public interface IResult<T> {

    void onSuccess(T result);

    void onFail(String message);
}
