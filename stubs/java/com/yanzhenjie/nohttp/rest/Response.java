package com.yanzhenjie.nohttp.rest;

/** Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest.Response): the outcome of one request. */
public class Response<T> {
    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return exception == null;
    }
}
