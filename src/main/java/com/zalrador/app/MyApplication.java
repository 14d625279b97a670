/*
 * Sets up process-wide services once at startup: NoHttp with debug logging under its own tag, and
 * LitePal. It then keeps the application context, one shared Gson and one Handler in static fields
 * for other code to reach.
 */
package com.zalrador.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import org.litepal.LitePal;

public class MyApplication extends Application {
    public static Handler mHandle;
    private static Context context;
    private static Gson mGson;

    public static Context getContext() {
        return context;
    }

    //定义获取handle的方法
    public static Handler getmHandle(){
        return mHandle;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        Logger.setDebug(true);
        LitePal.initialize(this);
        Logger.setTag("NoHttp");
        context = getApplicationContext();
        mGson = new Gson();
        // Created in onCreate, which runs on the main thread, so work posted to it runs there.
        // Every static getter returns null before onCreate has run.
        mHandle = new Handler();
    }


    public static Gson getGson() {
        return mGson;
    }
}
