/*
 * A POST request whose answer body is decoded as UTF-8 JSON into an instance of the given class,
 * using the app's shared Gson.
 */
package com.zalrador.app.network;

import com.zalrador.app.MyApplication;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;

/**
 * POST请求，把返回的JSON解析成JavaBean
 */
public class JavaBeanRequest<T> extends RestRequest<T> {

    private Class<T> clazz;

    public JavaBeanRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(byte[] responseBody) throws Exception {
        String result = new String(responseBody, "UTF-8");
        // If the text is not JSON that fits clazz, Gson throws and the exception leaves
        // parseResponse.
        return MyApplication.getGson().fromJson(result, clazz);
    }
}
