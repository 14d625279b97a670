/*
 * Shows the splash layout, asks the server whether this build is under review, and after a fixed
 * 3-second delay opens either the guide or the home screen. The review request and the delayed
 * message both start in onCreate. goHome reads the static Constants.Is_ShenHe flag that the
 * request callback sets, so only a reply that arrives within the delay can send the user to the
 * web home page instead of MainActivity. The first-run flag comes from the "first_pref"
 * preferences and is only read here.
 */
package com.zalrador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.AppShenHe;
import com.zalrador.app.network.CallServer;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.HttpResponseListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * 延迟3秒
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;

    /**
     * Message codes for mHandler; init picks which one to post from the first-run flag.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    /**
     * 是否第一次进入
     */
    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // 加载审核状态
        loadShenHeData();
        // init only schedules a message; the actual navigation happens in mHandler after
        // SPLASH_DELAY_MILLIS.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //读取SharedPreferences中需要的数据
        SharedPreferences prefs = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);

        //取得相应的值, 如果没有该值, 说明还未写入, 用true作为默认值
        isFirstIn = prefs.getBoolean("isFirstIn", true);

        //如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!isFirstIn) {
            //3秒后跳转到主界面
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            // The key defaults to true when absent, so a fresh install reaches this branch and
            // goes to the guide.
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending GO_HOME or GO_GUIDE message, so leaving the splash early does not
        // open another screen later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goHome() {
        // 审核状态下进入wap页面
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Takes the WapViewActivity route only if the review callback has already set Is_ShenHe to
        // 1 before the delay ended.
        if(Constants.Is_ShenHe == 1)
        {
            intent = new Intent(SplashActivity.this, WapViewActivity.class);
            intent.putExtra("url", Constants.Url_wap_Home);
        }
        startActivity(intent);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取版本提交服务器(判断审核)
     */
    private void loadShenHeData() {
        Log.e("log", "AppShenHe request...");
        JavaBeanRequest<AppShenHe> request = new JavaBeanRequest<>(Constants.GETSHENHE, AppShenHe.class);
        // Sends Constants.ID_BanBen so the server can answer for this build.
        request.add("idbanben", Constants.ID_BanBen);
        requester(1, request, callback, true, true);

    }

    HttpListener<AppShenHe> callback = new HttpListener<AppShenHe>() {
        @Override
        public void onSucceed(int what, Response<AppShenHe> response) {
            // Both res_code and state must be 1; in every other case the flag is left as it was.
            if (1 == response.get().getRes_code() && 1 == response.get().getState()) {
                Log.e("log", "AppShenHe callback...ok");

                Constants.Is_ShenHe = 1;//是审核--返回wap页面
            } else {
                Log.e("log", "AppShenHe callback...notok");
            }
        }

        @Override
        public void onFailed(int what, Response<AppShenHe> response) {
            Log.e("log", "AppShenHe callback...onFailed");
        }
    };

    /**
     * 发送请求
     * <p>
     * 1.请求体：Request<T>
     * 2.回调接口：callback
     * 3.是否可取消：
     * 4.是否显示LoedingDialog：
     * </p>
     */
    public <T> void requester(int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // Wraps the callback in an HttpResponseListener built from this activity, the request and
        // both flags, and queues it on the CallServer singleton.
        CallServer
                .getInstance()
                .request(what, request, new HttpResponseListener(this, request, callback, canCancel, isLoading));
    }

}
