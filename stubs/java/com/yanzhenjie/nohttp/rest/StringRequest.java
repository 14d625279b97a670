package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

/** Stand-in for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest.StringRequest): the body as UTF-8 text. */
public class StringRequest extends RestRequest<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] responseBody) {
        // Always UTF-8 here; NoHttp's StringRequest takes the charset from the Content-Type
        // header.
        return new String(responseBody, Charset.forName("UTF-8"));
    }
}
