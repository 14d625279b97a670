package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

/** Stand-in for NoHttp's RestRequest (com.yanzhenjie.nohttp.rest.RestRequest): a GET unless told otherwise. */
public abstract class RestRequest<T> extends Request<T> {
    public RestRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public RestRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
