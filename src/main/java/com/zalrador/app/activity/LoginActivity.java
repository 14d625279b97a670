/*
 * Shows the login screen and, as soon as the view is set up, asks the server for a client cookie
 * and saves it in shared preferences under "cookie". The login button checks both fields and posts
 * the trimmed user name and password through the base class's request helper. A res_code of
 * exactly 1 sends a broadcast carrying page number 4 and moves to MainActivity, while any other
 * code shows the server's message. The remaining buttons open RegisterActivity or a
 * WebViewActivity page, or show a toast for the third-party logins.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.BaseBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.forgetpass)
    TextView forgetpass;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.qqlogin)
    TextView qqlogin;
    @BindView(R.id.wblogin)
    TextView wblogin;
    @BindView(R.id.abouttbdb)
    TextView abouttbdb;
    @BindView(R.id.aboutcus)
    TextView aboutcus;
    @BindView(R.id.personal)
    TextView personal;
    @BindView(R.id.username)
    EditText Username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter
            , RelativeLayout headerRight, View childView, LinearLayout statubar) {

        // The back icon is hidden but still routed to onClick, which has no case of its own for
        // it, so only the base class's handling applies.
        mTitleBarBack.setOnClickListener(this);
        mTitleBarBack.setVisibility(View.INVISIBLE);
        mTitleBarTitle.setText("登录");

        getCookie();
    }

    private void getCookie() {
        // The response body is not read; only the cookies the server sets on this URL are used.
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(Constants.GETCLIENTCOOKIE, BaseBean.class);
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                try {
                    // Reads back the cookies that NoHttp's cookie manager holds for the same URL;
                    // building the URI can throw URISyntaxException, which is caught below.
                    CookieStore cookieStore = NoHttp.getCookieManager().getCookieStore();
                    List<HttpCookie> cookies = cookieStore.get(new URI(Constants.GETCLIENTCOOKIE));
                    // Every cookie overwrites the same single "cookie" key, so only the last one
                    // survives; for example, cookies A=1 and B=2 leave "B=2" stored.
                    for (HttpCookie cookie : cookies) {
                        Log.w("LoginActivity", cookie.getName());
                        String cookies1 = (String) SharedPreferencesUtils.getParam(LoginActivity.this, "cookie", "");
                        if (TextUtils.isEmpty(cookies1) && cookies1.equals(cookie.getName() + "=" + cookie.getValue())) {

                        } else {
                            SharedPreferencesUtils.setParam(LoginActivity.this, "cookie", cookie.getName() + "=" + cookie.getValue());
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }

            // On failure nothing is stored and nothing is shown from here.
            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);

    }

    /**
     * The broadcast carries pageNum under the extra "name" with the action "com", and it is sent
     * before this screen is closed and MainActivity is started.
     */
    public void goIntent(int pageNum) {
        Intent intent = new Intent();
        intent.putExtra("name", pageNum);
        intent.setAction("com");
        sendBroadcast(intent);
        this.readyGoThenKill(MainActivity.class);
        finish();
    }


    @Override
    @OnClick({R.id.forgetpass, R.id.login, R.id.register, R.id.qqlogin, R.id.wblogin, R.id.abouttbdb, R.id.aboutcus, R.id.personal,R.id.title_bar_home})
    public void onClick(View view) {
        // Base class handling runs first for every click, including the title bar icons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_bar_home:
                finish();
                break;
            case R.id.forgetpass:
                loadUrl(Constants.Url_forgetPass);
                break;
            case R.id.login:
                // Both fields are trimmed, so input made only of spaces counts as empty; the user
                // name is checked first, so at most one toast is shown.
                if (TextUtils.isEmpty(Username.getText().toString().trim())) {
                    showToast("请输入用户名");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    showToast("请输入密码");
                } else {
                    login();
                }
                break;
            case R.id.register:
                readyGo(RegisterActivity.class);
                break;
            // Both third-party buttons show the same toast and send no request.
            case R.id.qqlogin:
                showToast("暂时无法通过第三方登录，请使用手机号注册和登录");
                break;
            case R.id.wblogin:
                showToast("暂时无法通过第三方登录，请使用手机号注册和登录");
                break;
            case R.id.abouttbdb:
                loadUrl(Constants.Url_aboutUs);
                break;
            case R.id.aboutcus:
                loadUrl(Constants.Url_agree);
                break;
            case R.id.personal:
                loadUrl(Constants.Url_privacy);
                break;
        }
    }

    private void login() {
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(Constants.LOGIN, BaseBean.class);
        // The values sent are trimmed the same way as in the checks above.
        request.add("loginName", Username.getText().toString().trim());
        request.add("password", password.getText().toString().trim());
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                final BaseBean baseBean = response.get();
                // Only a res_code of exactly 1 counts as success; for example, 0 or 2 shows
                // res_msg in a toast.
                if (1 == baseBean.getRes_code()) {
                    goIntent(4);
                } else {
                    Toast.makeText(LoginActivity.this, baseBean.getRes_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request gives the user no message from this callback.
            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    /**
     * Works like the cookie step in getCookie, but reads the cookies for the login URL and stores
     * only the one named ASP.NET_SessionId.
     */
    private void saveCookie() {
        try {
            CookieStore cookieStore = NoHttp.getCookieManager().getCookieStore();
            List<HttpCookie> cookies = cookieStore.get(new URI(Constants.LOGIN));
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().equals("ASP.NET_SessionId")) {
                    Log.w("LoginActivity", cookie.getName());

                    String cookie1 = (String) SharedPreferencesUtils.getParam(this, "cookie", "");
                    if (TextUtils.isEmpty(cookie1) && cookie1.equals(cookie.getName() + "=" + cookie.getValue())) {

                    } else {
                        SharedPreferencesUtils.setParam(this, "cookie", cookie.getName() + "=" + cookie.getValue());
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The address goes to WebViewActivity under the key "url", and this screen is closed on the
     * way.
     */
    public void loadUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        readyGoThenKill(WebViewActivity.class, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
