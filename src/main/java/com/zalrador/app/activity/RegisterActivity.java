/*
 * Drives a two-step phone sign-up screen. On setup it requests a client cookie, caches IP and
 * location data in mIpBean and loads a picture captcha. Tapping getcode checks the phone, password
 * and captcha locally, then posts them so the server sends an SMS code; on success it starts a
 * 120-second label countdown through mHandler. Tapping register repeats those checks, adds the SMS
 * code and the agreement box, then sends the SMS code with the IP data. If mIpBean is still
 * missing, it fetches the IP data first and registers from that callback.
 */
package com.zalrador.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.BaseBean;
import com.zalrador.app.entity.IpBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* @Description: 注册
* @ClassName: RegisterActivity
*/
public class RegisterActivity extends BaseActivity {

    /**
     * The view fields below are filled in by ButterKnife.bind(this) in onCreate, so they are null
     * until that call has run.
     */
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.imagecode)
    EditText imagecode;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.phonecode)
    EditText phonecode;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.aboutcus)
    TextView aboutcus;
    @BindView(R.id.abouttbdb)
    TextView abouttbdb;
    @BindView(R.id.personal)
    TextView personal;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.xiaofeize)
    TextView mXiaofeize;
    @BindView(R.id.iv_vcode) ImageView mIvVcode;
    @BindView(R.id.title_bar_home) ImageView mTitleBarHome;
    @BindView(R.id.aggree) CheckBox aggree;
    /**
     * Holds the IP, province and city from loadIpData; null until a reply with res_code 1 arrives,
     * and reset to null on any other code, and sendRegister does nothing while it is null.
     */
    private IpBean mIpBean;

    /**
     * 手机号的的正则表达式
     */

    String regexPhone = "^[1][3-8]\\d{9}$";
    /**
     * 密码的正则表达式：6-20位，不能为纯数字、纯字母或纯符号
     */
    String regexPwd = "(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#$%\\^&*?]{6,20}$";

    /**
     * Seconds left in the SMS countdown; handleMessage lowers it once per tick, and it is set back
     * to 120 when a countdown starts or ends.
     */
    int time = 120;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activiy_register;
    }

    /**
     * Passes the address to WebViewActivity under the "url" key through readyGoThenKill; used for
     * the info pages and, after a successful registration, for the login page.
     */
    public void loadUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        readyGoThenKill(WebViewActivity.class, bundle);
    }

    private void beginCountDown() {
        // Starts only while the button shows its idle label, so a second successful request during
        // a countdown does not start a second message chain that would tick twice per second.
        if (getcode.getText().toString().trim().equals("获取验证码")) {
            time = 120;
            // Message 1 shows "120秒" at once, and the handler then reposts itself every second.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 1.获取手机验证码         getcode 点击事件
     */
    private void getcode() {
        String phone = account.getText().toString().trim();
        // isPhoneNumber needs 11 digits that start with 1 followed by a digit from 3 to 8:
        // 13812345678 passes, while 12812345678 and 1381234567 fail.
        if (TextUtils.isEmpty(phone) || !isPhoneNumber(phone)) {
            showToast("请输入正确手机号");
            return;
        }
        String pwd = pass.getText().toString().trim();
        // regexPwd takes 6 to 20 characters from letters, digits, underscore and ~!@#$%^&*? but
        // rejects a string made only of digits, only of letters or only of those symbols: abc123
        // passes, 123456 and abcdef fail, and abc12 is too short.
        if(TextUtils.isEmpty(pwd) || !pwd.matches(regexPwd)){
            showToast("请输入6-20位字母+数字组合密码");
            return ;
        }
        if (TextUtils.isEmpty(imagecode.getText().toString().trim())) {
            showToast("请输入图片验证码");
            return;
        }
        // Sends the phone, password and captcha text with an empty registerCode; phone and
        // password are sent only by this request, not by sendRegister.
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.REGISTEREDNEWONE, BaseBean.class);
        request.add("mobile", account.getText().toString().trim());
        request.add("password", pass.getText().toString().trim());
        request.add("validCode", imagecode.getText().toString().trim());
        request.add("registerCode", "");
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean baseBean = response.get();
                // On 0 the server message is shown and the picture reloaded, so the user types a
                // fresh captcha; codes other than 0 and 1 show nothing.
                if (baseBean.getRes_code() == 0) {// 图片验证有误
                    showToast(baseBean.getRes_msg());
                    getVcode();
                } else if (baseBean.getRes_code() == 1) {// 短信验证码成功发送
                    showToast("短信验证码发送成功");
                    beginCountDown();
                }
            }

            // A failure does nothing here: no countdown starts and the button keeps its idle
            // label, so the user can tap again.
            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    /**
     * 2.完成注册    register 点击事件
     */
    private void beginRegister() {
        // Same phone and password checks as getcode, plus the SMS code and the agreement box. The
        // fields stay editable after the code was requested.
        String phone = account.getText().toString().trim();
        boolean validPhone = isPhoneNumber(phone);
        if (TextUtils.isEmpty(phone) || !validPhone) {
            showToast("请输入正确的手机号");
            return;
        }

        String pwd = pass.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || !pwd.matches(regexPwd)) {
            showToast("请输入正确密码");
            return;
        }
        if (TextUtils.isEmpty(imagecode.getText().toString().trim())) {
            showToast("请输入图片验证码");
            return;
        }
        if (TextUtils.isEmpty(phonecode.getText().toString().trim())) {
            showToast("请输入手机验证码");
            return;
        }
        // The agreement box is checked last, so a wrong field is always reported before it.
        if (!aggree.isChecked()) {
            showToast("请先阅读并同意注册协议");
            return;
        }
        // 尚未取得IP信息时先获取，获取成功后再注册
        if(mIpBean == null) {
            // Type 1 makes loadIpData call sendRegister itself once the IP data arrive; if that
            // lookup fails or returns another code, nothing is registered and the user must tap
            // again.
            loadIpData(1);//IP地址
        } else {
            sendRegister();
        }
    }

    /**
     * 3.请求数据
     */
    private void sendRegister() {
        // Sends only the SMS code and the IP, province and city from the cached lookup.
        if (mIpBean != null) {
            JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.REGISTEREDNEWTWO, BaseBean.class);
            request.add("code", phonecode.getText().toString().trim());
            request.add("ip", mIpBean.getIP());
            request.add("province", mIpBean.getProvince());
            request.add("city", mIpBean.getCity());
            request(1, request, new HttpListener<BaseBean>() {
                @Override
                public void onSucceed(int what, Response<BaseBean> response) {
                    BaseBean baseBean = response.get();
                    // On 0 the server message is shown and the captcha picture reloaded; on 1 the
                    // message is shown and the login page opens through loadUrl.
                    if (baseBean.getRes_code() == 0) {// 验证码错误
                        showToast(baseBean.getRes_msg());
                        getVcode();
                    } else if (baseBean.getRes_code() == 1) {
                        showToast(baseBean.getRes_msg());
                        loadUrl(Constants.Url_login);
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseBean> response) {

                }
            }, true, true);
        }
    }

    /**
     * A single handler serves every tappable view, and super.onClick runs first for any handling
     * in BaseActivity.
     */
    @OnClick({R.id.register, R.id.abouttbdb, R.id.aboutcus, R.id.personal, R.id.iv_vcode, R.id.getcode, R.id.xiaofeize,
            R.id.title_bar_home, R.id.title_bar_back})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.register://完成注册
                beginRegister();
                break;
            case R.id.abouttbdb://注册规则
                loadUrl(Constants.Url_regAgree);
                break;
            case R.id.aboutcus://关于我们
                loadUrl(Constants.Url_aboutUs);
                break;
            case R.id.personal://隐私保护
                loadUrl(Constants.Url_privacy);
                break;
            case R.id.iv_vcode://图片验证码
                getVcode();
                break;
            case R.id.getcode://获取手机验证码
                getcode();
                break;
            case R.id.xiaofeize: //消费者权益告知
                loadUrl(Constants.Url_agree);
                break;
            case R.id.title_bar_home:
                readyGoThenKill(MainActivity.class);
            case R.id.title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method to this activity's views.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler cannot update getcode after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from a start of 120: the label reads 120秒, then 119秒 and so on down to
                    // 1秒; on the next tick time is 0 and message 2 is posted, which falls to
                    // default, restores "获取验证码" and sets time back to 120.
                    if (time > 0) {
                        getcode.setText(time + "秒");
                        time--;
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        sendEmptyMessage(2);
                    }
                    break;
                default:
                    getcode.setText("获取验证码");
                    time = 120;
                    break;
            }

        }


    };

    /**
     * 设置布局
     */
    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter, RelativeLayout headerRight, View childView, LinearLayout statubar) {
        mTitleBarBack.setOnClickListener(this);
        mTitleBarTitle.setText("免费注册");

        // Requests start in this order: cookie, then IP data with type 0 so nothing is registered,
        // then the captcha picture.
        getCookie();

        loadIpData(0);

        /**
         * 设置验证码
         */
        getVcode();
    }
    /**
     * 设置验证码
     */
    private void getVcode() {

        // Fetches a new captcha bitmap on each call: at setup, when the picture is tapped, and
        // after the server rejects a captcha or an SMS code.
        Request<Bitmap> request = NoHttp.createImageRequest(Constants.VCODE);
        request(1, request, new HttpListener<Bitmap>() {
            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                mIvVcode.setImageBitmap(response.get());
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
            }
        }, true, true);

    }

    /**
     * 4. ip本机获取 和 adress省市获取
     */
    private void loadIpData(final int type) {
        JavaBeanRequest<IpBean> request = new JavaBeanRequest<>(Constants.GETIP, IpBean.class);
        request.add("tokenName", "memberPayToken");
        request(1, request, new HttpListener<IpBean>() {
            @Override
            public void onSucceed(int what, Response<IpBean> response) {
                if (1 == response.get().getRes_code()) //0 有问题
                {
                    mIpBean = response.get();
                    // Type 0 only caches the result; type 1 also registers right away.
                    if(type == 1) {
                        sendRegister();//注册
                    }
                } else {
                    // A bad reply clears any earlier value, so the next beginRegister fetches the
                    // IP data again.
                    mIpBean = null;
                }
            }

            @Override
            public void onFailed(int what, Response<IpBean> response) {

            }
        }, true, true);
    }


    /**
     * 5.getCookie  获取cookie
     */
    private void getCookie() {
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.GETCLIENTCOOKIE, BaseBean.class);
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                try {
                    // After the cookie request succeeds, reads the cookies that NoHttp's cookie
                    // manager holds for that URL and keeps a name=value pair in preferences under
                    // "cookie".
                    CookieStore cookieStore = NoHttp.getCookieManager().getCookieStore();
                    URI uri = new URI(Constants.GETCLIENTCOOKIE);
                    List<HttpCookie> cookies = cookieStore.get(uri);
                    // A cookie is written only if it differs from the stored pair; with several
                    // cookies, each write replaces the previous one, so the last differing cookie
                    // is what remains.
                    for (HttpCookie cookie : cookies) {
                        Log.w("LoginActivity", cookie.getName());

                        String cookie1 = (String) SharedPreferencesUtils.getParam(RegisterActivity.this, "cookie", "");
                        if (!TextUtils.isEmpty(cookie1)) {
                            if (cookie1.equals(cookie.getName() + "=" + cookie.getValue())) {
                                continue;
                            }
                        }
                        SharedPreferencesUtils.setParam(RegisterActivity.this, "cookie", cookie.getName() + "=" + cookie.getValue());

                    }
                } catch (URISyntaxException e) {
                    // Only reached if Constants.GETCLIENTCOOKIE is not a valid URI; then nothing
                    // is stored.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    /**
     * 6.isPhoneNumber 正则表达式判断手机号
     */
    private boolean isPhoneNumber(String phoneStr) {
        // Because the pattern is anchored by ^ and $, find matches only when the whole trimmed
        // string fits; the pattern is compiled again on every call.
        Pattern p = Pattern.compile(regexPhone);
        Matcher m = p.matcher(phoneStr);
        return m.find();
    }
}
