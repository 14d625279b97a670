/*
 * What a caller implements to receive a request's success or failure, tagged with its what.
 */
package com.zalrador.app.network;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求结果回调
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
