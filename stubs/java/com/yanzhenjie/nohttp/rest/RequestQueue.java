package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest.RequestQueue): runs each request over
 * HttpURLConnection on a worker thread and posts the callbacks to the main looper. A cancelled request
 * delivers nothing.
 */
public class RequestQueue {
    private final Set<Request<?>> running = Collections.synchronizedSet(new HashSet<Request<?>>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NoHttp");
            t.setDaemon(true);
            return t;
        }
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        running.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Handler main = new Handler(Looper.getMainLooper());
                post(main, request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                post(main, request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                    }
                });
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        running.remove(request);
                        if (!request.isCanceled()) listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static void post(Handler main, final Request<?> request, final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) callback.run();
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (running) {
            for (Request<?> r : running) {
                if (sign == null ? r.getCancelSign() == null : sign.equals(r.getCancelSign())) r.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (running) {
            for (Request<?> r : running) r.cancel();
        }
    }

    private static <T> Response<T> execute(Request<T> request) {
        try {
            String params = request.encodedParams();
            boolean hasBody = request.getRequestMethod() == RequestMethod.POST;
            String url = request.url();
            if (!hasBody && params.length() > 0) url += (url.contains("?") ? "&" : "?") + params;
            URL u = new URL(url);
            URI uri = u.toURI();
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod(request.getRequestMethod().name());
            // Both timeouts are fixed here, 10 s to connect and 20 s to read; NoHttp lets each
            // request set its own with setConnectTimeout and setReadTimeout.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (hasBody) conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            for (Map.Entry<String, String> h : request.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            CookieManager cookies = NoHttp.getCookieManager();
            if (TextUtils.isEmpty(request.headers.get("Cookie"))) {
                List<String> stored = cookies.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie");
                if (stored != null && !stored.isEmpty()) conn.setRequestProperty("Cookie", TextUtils.join("; ", stored));
            }
            if (hasBody) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            Logger.d(request.getRequestMethod() + " " + url + " -> " + code);
            cookies.put(uri, conn.getHeaderFields());
            byte[] body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            return new Response<>(request.parseResponse(body), null);
        } catch (Exception e) {
            Logger.d(request.url() + " failed: " + e);
            return new Response<T>(null, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
