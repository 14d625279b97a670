package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.RestRequest;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Stand-in for NoHttp's entry class (com.yanzhenjie.nohttp.NoHttp): queues over HttpURLConnection and one
 * cookie jar shared by every request.
 */
public final class NoHttp {
    private static CookieManager sCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private NoHttp() {
    }

    /** Starts with an empty cookie jar. */
    public static void initialize(Context context) {
        // Cookies here are kept only in memory, and every cookie is accepted; NoHttp's own
        // initialize stores them in a database by default.
        sCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static CookieManager getCookieManager() {
        return sCookieManager;
    }

    public static Request<Bitmap> createImageRequest(String url) {
        return new RestRequest<Bitmap>(url) {
            @Override
            public Bitmap parseResponse(byte[] responseBody) {
                return BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
            }
        };
    }
}
