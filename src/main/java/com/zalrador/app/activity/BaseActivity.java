/*
 * Base screen that places every subclass layout inside a shared frame with a status bar and a
 * header, binds the views, then passes the header pieces to initView. Network calls go through
 * request, which adds the saved cookie and tags each request with this activity's sign, so
 * onDestroy can cancel whatever is still queued. The readyGo helpers start another activity,
 * optionally with extras, and the ThenKill variants also finish this one.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalrador.app.R;
import com.zalrador.app.network.CallServer;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.HttpResponseListener;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.zalrador.app.utils.Toast;
import com.yanzhenjie.nohttp.rest.Request;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * There is one object per instance, and it is set as the cancel sign of every request sent
     * through request, so onDestroy cancels this activity's requests and no other's.
     */
    private Object cancelSign = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        LinearLayout mMyStatusBar = (LinearLayout) findViewById(R.id.ll_statubar);
        RelativeLayout mHeadview = (RelativeLayout) findViewById(R.id.rl_head);
        RelativeLayout rlBaseheaderBack = (RelativeLayout) findViewById(R.id.rl_baseheader_back);
        RelativeLayout rlBaseheaderHeader = (RelativeLayout) findViewById(R.id.rl_baseheader_header);
        RelativeLayout rlBaseheaderRight = (RelativeLayout) findViewById(R.id.rl_baseheader_right);
        FrameLayout flBase = (FrameLayout) findViewById(R.id.fl_base);

        // With flBase as the root, inflate attaches the child layout and returns flBase itself, so
        // childView is the frame, not the child's root view.
        View childView = getLayoutInflater().inflate(getChildLayoutRes(), flBase);//子类需要重写该方法
        // Binding comes after the child layout is attached, because the ButterKnife lookups need
        // the child's required views and throw if they are absent.
        ButterKnife.bind(this);
        initView(mHeadview, rlBaseheaderBack, rlBaseheaderHeader, rlBaseheaderRight, childView, mMyStatusBar);//子类需要重写实现
    }

    protected abstract int getChildLayoutRes();

    protected abstract void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter,
                                     RelativeLayout headerRight, View childView, LinearLayout statusBar);

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        Toast.show(this, msg);
    }

    public <T> void request(int what, Request<T> request, HttpListener<T> callback,
                            boolean canCancel, boolean isLoading) {
        // The cookie is read on every request, so a cookie saved after login is used from the next
        // call on.
        String cookie = (String) SharedPreferencesUtils.getParam(this, "cookie", "");
        request.addHeader("Cookie", cookie);
        // 添加到请求队列。
        request.setCancelSign(cancelSign);
        CallServer.getInstance().request(what, request, new HttpResponseListener<T>(this, request, callback, canCancel, isLoading));
    }

    @Override
    protected void onDestroy() {
        // Cancelling by the shared sign happens before the activity is torn down, so this screen's
        // queued or running requests are stopped first.
        CallServer.getInstance().mRequestQueue.cancelBySign(cancelSign);
        super.onDestroy();
    }

    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // finish follows startActivity, so this screen leaves the back stack and pressing back on
        // the new screen does not return here.
        this.finish();
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.finish();
    }
}
