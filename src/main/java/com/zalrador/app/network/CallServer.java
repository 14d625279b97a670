/*
 * Provides one lazily created NoHttp request queue that the whole app shares; callers reach it
 * through getInstance and add requests with request.
 */
package com.zalrador.app.network;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 全局唯一的请求队列
 */
public class CallServer {

    private static CallServer callServer;

    public RequestQueue mRequestQueue;

    private CallServer() {
        mRequestQueue = NoHttp.newRequestQueue();
    }

    /**
     * The method is synchronized so that two threads calling it for the first time at once still
     * create only one queue.
     */
    public synchronized static CallServer getInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * 添加一个请求到请求队列
     */
    public <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        // The value what is handed back to every callback, which lets one listener tell several
        // requests apart.
        mRequestQueue.add(what, request, listener);
    }
}
