package com.yanzhenjie.nohttp.rest;

/** Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest.Response): the outcome of one request. */
public class Response<T> {
    private final Request<T> request;
    private final int code;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, int code, T result, Exception exception) {
        this.request = request;
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The HTTP status code, -1 when no response arrived. */
    public int responseCode() {
        return code;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Request<T> request() {
        return request;
    }
}
