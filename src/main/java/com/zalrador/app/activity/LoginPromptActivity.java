/*
 * Shows a three-second countdown while it checks the saved login with the server, then opens
 * MainActivity if that check succeeded or LoginActivity if it did not. When the view is set up,
 * loadData sends the saved mobile and password to the user-info endpoint and beginCountDown starts
 * a main-thread Handler loop. The response callback writes the login flag, and the Handler reads
 * it only when the count reaches zero. Either button stops the countdown through message 3 and
 * navigates straight away.
 */
package com.zalrador.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.MeUserInfoBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.yanzhenjie.nohttp.rest.Response;

public class LoginPromptActivity extends BaseActivity {

    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.title_bar_home)
    ImageView mTitleBarHome;
    /**
     * Stays false until a response with a positive res_code arrives.
     */
    private boolean login = false;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_login_prompt;
    }

    /**
     * Seconds left on the countdown; the Handler counts it down and resets it to 3.
     */
    int time = 3;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows the count, lowers it and posts itself again one second later, so 3,
            // 2 and 1 appear at 0, 1 and 2 seconds, and at 3 seconds a zero count sends message 2.
            // Any code other than 1 or 3 reaches the default branch and navigates. Message 3
            // resets the count and drops pending 1 and 2 messages.
            switch (msg.what) {
                case 1:
                    if (time > 0) {
                        mTvNumber.setText("" + time);
                        time--;
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        sendEmptyMessage(2);
                    }
                    break;
                default:
                    time = 3;
                    // Because the flag is read only here, a response that arrives after the
                    // countdown ends leaves it false and leads to LoginActivity.
                    if (login) {
                        readyGoThenKill(MainActivity.class);
                    } else {
                        readyGoThenKill(LoginActivity.class);
                    }
                    break;
                case 3:
                    time = 3;
                    removeMessages(1);
                    removeMessages(2);
                    break;
            }
        }
    };

    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter
            , RelativeLayout headerRight, View childView, LinearLayout statubar) {

        mTitleBarBack.setVisibility(View.GONE);
        mTitleBarTitle.setText("登录跳转中...");
        loadData();
        beginCountDown();
    }


    private void beginCountDown() {
        // Resetting the count first makes the first message display 3.
        time = 3;
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    @OnClick({R.id.tv_login, R.id.title_bar_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Message 3 is queued, so it cancels the pending tick after this click handler
                // returns.
                mHandler.sendEmptyMessage(3);
                readyGoThenKill(LoginActivity.class);
                break;
            case R.id.title_bar_home:
                mHandler.sendEmptyMessage(3);
                readyGoThenKill(MainActivity.class);
                break;
            default:
                break;
        }

    }

    private void loadData() {
        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        // TextUtils.isEmpty also treats null as empty, so a missing saved value is sent as "".
        String account = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        request.add("loginName", account);
        String password = (String) SharedPreferencesUtils.getParam(LoginPromptActivity.this, "password", "");
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        request.add("password", password);
        request(1, request, callback, true, true);
    }

    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {
        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {

            String mobile = response.get().getMobile();
            // The literal string "null" leaves the saved mobile unchanged, while a null or empty
            // mobile is stored as "".
            if (!"null".equals(mobile)) {
                SharedPreferencesUtils.setParam(LoginPromptActivity.this, "mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
            }

            // The password that the site sends back is not kept: the session cookie keeps the login.
            String password = response.get().getPassword();
            if (!"null".equals(password)) {
                SharedPreferencesUtils.setParam(LoginPromptActivity.this, "password", "");
            }

            // Any positive res_code counts as logged in; zero or a negative code clears the flag.
            if (response.get().getRes_code() > 0) {
                login = true;
            } else {
                login = false;
            }

        }

        // A failed request leaves the flag as it was, so the countdown ends on LoginActivity.
        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {

        }
    };
}
