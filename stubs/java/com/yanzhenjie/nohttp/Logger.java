package com.yanzhenjie.nohttp;

import android.util.Log;

/** Stand-in for NoHttp's Logger (com.yanzhenjie.nohttp.Logger): logs each request when debug is on. */
public final class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    /**
     * Only d exists here; NoHttp's Logger also has v, i, w and e.
     */
    public static void d(String msg) {
        if (sDebug) Log.d(sTag, msg);
    }
}
