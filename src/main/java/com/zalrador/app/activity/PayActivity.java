/*
 * Runs the account top-up screen: each resume re-checks the stored login with the server, fetches
 * which payment methods are enabled, and resets the choice to the mRlZhifubao row and an amount of
 * 100. onClick keeps two pieces of selection state, currentNum for the amount and requestUrl for
 * the method. requestPay reads both to either create an order on the server or open a page.
 * PayTask runs on a worker thread and reports back through handler, and IWXAPI is registered on
 * the main thread only after initWX posts a message. The static loading overlay covers the wait in
 * both flows.
 */
package com.zalrador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.zalrador.app.AliPayResult;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.BaseBean;
import com.zalrador.app.entity.MeUserInfoBean;
import com.zalrador.app.entity.PayBean;
import com.zalrador.app.entity.WeiXinPayBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * 付款充值页面
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_home)
    ImageView mTitleBarHome;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.tv_50)
    TextView mTv50;
    @BindView(R.id.tv_100)
    TextView mTv100;
    @BindView(R.id.tv_200)
    TextView mTv200;
    @BindView(R.id.tv_500)
    TextView mTv500;
    @BindView(R.id.tv_1000)
    TextView mTv1000;
    @BindView(R.id.et_other)
    EditText mEtOther;
    @BindView(R.id.rl_zhifubao)
    RelativeLayout mRlZhifubao;
    @BindView(R.id.rl_zhifubao_wangye)
    RelativeLayout mRlZhifubaoWangye;
    @BindView(R.id.rl_weixin)
    RelativeLayout mRlWeixin;
    @BindView(R.id.rl_jingdong)
    RelativeLayout mRlJingdong;
    @BindView(R.id.rl_zhifubao_zhuanzhang)
    RelativeLayout mRlZhifubaoZhuanzhang;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.iv_zhifubao_gou)
    ImageView mIvZhifubaoGou;
    @BindView(R.id.iv_zhifubao_wangye_gou)
    ImageView mIvZhifubaoWangyeGou;
    @BindView(R.id.iv_weixin_gou)
    ImageView mIvWeixinGou;
    @BindView(R.id.iv_jingdong_gou)
    ImageView mIvJingdongGou;
    @BindView(R.id.iv_zhifubao_zhuanzhang_gou)
    ImageView mIvZhifubaoZhuanzhangGou;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    /**
     * Payment options and token from the Constants.PAY request. It stays null until that request
     * succeeds, and the submit button does nothing while it is null.
     */
    private PayBean payBean;
    /**
     * Static so the static showWaitingPage and hideWaitingPage can reach it without an instance;
     * each call to initLoading overwrites it with the latest activity's view.
     */
    public static LinearLayout loading;
    private GifView imgLoading;
    /**
     * Holds the Constants URL of the selected payment row, and requestPay compares it with equals.
     * It is set by the performClick in onResume, so it is non-null once the first resume has run.
     */
    private String requestUrl;
    /**
     * Selected amount. The value -1 means the amount is read from mEtOther at submit time instead
     * of from a preset tile.
     */
    private int currentNum = 100;

    //微信支付的APPID
    public static String WX_APP_ID;
    //微信支付的API对象
    private IWXAPI WXAPI;
    /**
     * Stays false until the REG_TO_WX_FLAG message has been handled; DoWeiXinpay refuses to pay
     * while it is false.
     */
    private boolean regWXStatus;

    /**
     * Distinct message codes that handler switches on; only their uniqueness matters.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_AUTH_FLAG = 4;
    private static final int WX_PAY_FLAG = 5;
    private static final int REG_TO_WX_FLAG = 2;
    /**
     * Login check for loadLoginData: any res_code other than 1 sends the user to LoginActivity
     * through readyGoThenKill. A failed request leaves the page as it is.
     */
    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {

        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            Log.e("log", "app_login res_code:" + response.get().getRes_code());
            if (1 != response.get().getRes_code()) {
                readyGoThenKill(LoginActivity.class);
            }
        }

        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {

        }
    };


    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter, RelativeLayout headerRight, View childView, LinearLayout statubar) {
        mTitleBarBack.setOnClickListener(this);
        mTitleBarTitle.setText("账户充值");
        // Touching the background hides the keyboard; returning false lets the touch continue to
        // normal handling.
        mRl.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                closeKeyBorad();
                return false;
            }
        });

        // The overlay must exist before any payment path calls showWaitingPage, which dereferences
        // the static loading field.
        initLoading();
        initWX();
    }

    @Override
    protected void onResume() {
        // Every resume, including the manual calls after a failed order, re-sends both requests
        // and resets the selection. The mRlZhifubao click fires even if that row is hidden, so
        // requestUrl always gets a value.
        super.onResume();
        Log.e("log", "PayActivity onResume");
        loadLoginData();
        loadDate();
        mRlZhifubao.performClick();
        onClick(mTv100);

        // Touching the amount field switches to custom-amount mode through onClick. Returning
        // false keeps the EditText's own focus and keyboard handling.
        mEtOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onClick(mEtOther);
                return false;
            }
        });

    }

    /**
     * Reads the saved mobile and password. The isEmpty checks turn a null result from getParam
     * into an empty string, so the request always carries both keys.
     */
    private void loadLoginData() {

        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        String userName = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        request.add("loginName", userName);
        String passWord = (String) SharedPreferencesUtils.getParam(this, "password", "");
        if (TextUtils.isEmpty(passWord)) {
            passWord = "";
        }
        request.add("password", passWord);

        request(1, request, callback, true, true);
    }


    /**
     * Rows are only ever made visible here, apart from the two Alipaydetail cases. A flag other
     * than 1 leaves a row as the layout declared it, and a failed request changes nothing.
     */
    private void loadDate() {
        HttpListener<PayBean> callback = new HttpListener<PayBean>() {

            @Override
            public void onSucceed(int what, Response<PayBean> response) {
                payBean = response.get();
                if (payBean != null) {
                    if (1 == payBean.getWx()) {
                        mRlWeixin.setVisibility(View.VISIBLE);
                    }
                    if (1 == payBean.getJd()) {
                        mRlJingdong.setVisibility(View.VISIBLE);
                    }

                    // AlipayOffline and Alipaydetail arrive as strings, unlike the integer wx, jd
                    // and ali flags, so they are compared with "1".equals, which also treats null
                    // as off.
                    if ("1".equals(payBean.getAlipayOffline())) {
                        mRlZhifubaoZhuanzhang.setVisibility(View.VISIBLE);
                    }
                    // When ali is 1, both Alipay rows are shown. Alipaydetail "1" then hides
                    // mRlZhifubao, "2" hides mRlZhifubaoWangye, and any other value keeps both.
                    if (1 == payBean.getAli()) {
                        mRlZhifubao.setVisibility(View.VISIBLE);
                        mRlZhifubaoWangye.setVisibility(View.VISIBLE);

                        if ("1".equals(payBean.getAlipaydetail())) {
                            mRlZhifubao.setVisibility(View.GONE);
                        }
                        if ("2".equals(payBean.getAlipaydetail())) {
                            mRlZhifubaoWangye.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<PayBean> response) {
            }
        };
        JavaBeanRequest<PayBean> request = new JavaBeanRequest<>(Constants.PAY, PayBean.class);
        request.add("ID_BanBen", Constants.ID_BanBen);
        request(1, request, callback, true, true);
    }

    @Override
    @OnClick({R.id.tv_50, R.id.tv_100, R.id.tv_200, R.id.tv_500, R.id.tv_1000, R.id.et_other, R.id.rl_zhifubao, R.id.rl_zhifubao_wangye, R.id.rl_weixin, R.id.rl_jingdong, R.id.rl_zhifubao_zhuanzhang, R.id.btn, R.id.title_bar_back, R.id.title_bar_home})
    public void onClick(View view) {
        // Lets BaseActivity react to the same click before the local switch runs.
        super.onClick(view);
        switch (view.getId()) {
            // Amount tiles: review re-enables every tile and clears the custom field, and then the
            // chosen tile is disabled. The disabled state is what marks the current selection.
            case R.id.tv_50:
                review();
                mTv50.setEnabled(false);
                currentNum = 50;
                break;
            case R.id.tv_100:
                review();
                mTv100.setEnabled(false);
                currentNum = 100;
                break;
            case R.id.tv_200:
                review();
                mTv200.setEnabled(false);
                currentNum = 200;
                break;
            case R.id.tv_500:
                review();
                mTv500.setEnabled(false);
                currentNum = 500;
                break;
            case R.id.tv_1000:
                review();
                mTv1000.setEnabled(false);
                currentNum = 1000;
                break;
            // Custom amount: every tile is re-enabled so none looks selected. The sentinel -1
            // defers reading the number until requestPay.
            case R.id.et_other:
                mTv50.setEnabled(true);
                mTv100.setEnabled(true);
                mTv200.setEnabled(true);
                mTv500.setEnabled(true);
                mTv1000.setEnabled(true);
                mEtOther.setBackgroundResource(R.drawable.text_shake_red);
                mEtOther.setTextColor(getResources().getColor(R.color.red1));
                mEtOther.setCursorVisible(true);
                currentNum = -1;
                break;
            case R.id.rl_zhifubao:
                revortgou();

                ((ImageView) ((ViewGroup) view).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.ZHIFUBAO;
                break;
            case R.id.rl_zhifubao_wangye:
                revortgou();

                ((ImageView) ((ViewGroup) view).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.ZHIFUBAOWANGYE;
                break;
            case R.id.rl_weixin:
                revortgou();
                ((ImageView) ((ViewGroup) view).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.WEIXIN;
                break;
            case R.id.rl_jingdong:
                revortgou();
                ((ImageView) ((ViewGroup) view).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.JDPay;
                break;
            case R.id.rl_zhifubao_zhuanzhang:
                revortgou();
                ((ImageView) ((ViewGroup) view).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.AliPayOffline;
                break;
            case R.id.btn:
                // Guarded because requestPay reads the token and uid from payBean.
                if (payBean != null) {
                    requestPay();
                }
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_home:
                loadUrl(Constants.Url_Me);
                break;
        }
    }

    /**
     * Turns the current selection into a payment. For example, typing "250" gives currentNum 250,
     * "abc" shows a toast and returns, and "0" passes the parse but fails the check below. Parsing
     * happens only while currentNum is still -1.
     */
    private void requestPay() {
        try {
            if (-1 == currentNum) {
                currentNum = Integer.parseInt(mEtOther.getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast("请输入正确的金额");
            return;
        }
        if (currentNum <= 0) {
            showToast("请输入正确的金额");
        } else {
            // Server order flow: the response's order info is handed to DoAliPay. A null bean or a
            // res_code of 0 shows a toast and calls onResume to reset the page.
            if (requestUrl.equals(Constants.ZHIFUBAO)) {
                JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.ZHIFUBAO, BaseBean.class);
                request.add("money", currentNum);
                if (payBean != null) {
                    request.add("token", payBean.getToken());
                }
                request.add("ID_BanBen", Constants.ID_BanBen);
                request(1, request, new HttpListener<BaseBean>() {
                    @Override
                    public void onSucceed(int what, Response<BaseBean> response) {
                        BaseBean baseBean = response.get();
                        if (baseBean == null || baseBean.getRes_code() == 0) {
                            if (baseBean != null) {
                                Log.w("log", baseBean.getRes_msg());
                            }
                            showToast("订单创建失败，请重新提交或使用其他支付方式");
                            PayActivity.this.onResume();
                        } else {
                            DoAliPay(baseBean.getOrderInfo());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseBean> response) {
                        showToast("订单创建失败，请重新提交或使用其他支付方式");
                        PayActivity.this.onResume();
                    }
                }, true, true);
            } else if (requestUrl.equals(Constants.ZHIFUBAOWANGYE)) {
                if (payBean != null) {
                    DoZhiFuBaoWangYe(Constants.ZHIFUBAOWANGYE + currentNum + "-" + payBean.getUid() + ".html?token=" + payBean.getToken() + "&ID_BanBen=" + Constants.ID_BanBen);
                }
            } else if (requestUrl.equals(Constants.WEIXIN)) {
                JavaBeanRequest<WeiXinPayBean> request = new JavaBeanRequest<>(Constants.WEIXIN, WeiXinPayBean.class);
                // This request alone sends the stored cookie as a header, in addition to the token
                // parameter.
                String cookie = (String) SharedPreferencesUtils.getParam(this, "cookie", "");
                request.addHeader("Cookie", cookie);
                request.add("money", currentNum);
                request.add("ID_BanBen", Constants.ID_BanBen);
                if (payBean != null) {
                    request.add("token", payBean.getToken());
                }
                request(1, request, new HttpListener<WeiXinPayBean>() {
                    @Override
                    public void onSucceed(int what, Response<WeiXinPayBean> response) {
                        WeiXinPayBean weiXinPayBean = response.get();
                        if (weiXinPayBean == null || weiXinPayBean.getRes_code() == 0) {
                            showToast("订单创建失败，请重新提交或使用其他支付方式");
                            PayActivity.this.onResume();
                        } else {
                            // The package value is passed as the literal "Sign=WXPay", and
                            // wechatPay also sets the same literal itself.
                            DoWeiXinpay(weiXinPayBean.getAppid(), weiXinPayBean.getPartnerid(), weiXinPayBean.getPrepayid(),
                                    "Sign=WXPay", weiXinPayBean.getNoncestr(), weiXinPayBean.getTimestamp(), weiXinPayBean.getSign());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<WeiXinPayBean> response) {
                        showToast("订单创建失败，请重新提交或使用其他支付方式");
                        PayActivity.this.onResume();
                    }
                }, true, true);
            } else if (requestUrl.equals(Constants.JDPay)) {
                // Both of these open the page in WebViewActivity through loadUrl, not in an
                // external browser.
                loadUrl(Constants.JDPay + currentNum + ".html?token=" + payBean.getToken());
            } else if (requestUrl.equals(Constants.AliPayOffline)) {
                loadUrl(Constants.AliPayOffline);
            }
            // Runs right after dispatch, before any asynchronous response. The requests have
            // already captured the amount, so the screen simply returns to the 100 preset.
            onClick(mTv100);
        }
    }


    /**
     * payV2 blocks until the payment UI closes, so it runs on a new thread. Its result map comes
     * back to the main thread as an SDK_PAY_FLAG message through handler.
     */
    private void DoAliPay(final String orderInfo) {
        showWaitingPage();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void DoZhiFuBaoWangYe(String url) {
        openBrower(url);
    }

    /**
     * If IWXAPI registration has not finished or failed, only a toast is shown and no overlay
     * appears.
     */
    private void DoWeiXinpay(final String appid, final String partnerid, final String prepayid, final String packages, final String noncestr, final String timestamp, final String sign) {
        if (regWXStatus) {
            showWaitingPage();
            Log.e("log", "appid:" + appid + ",partnerid:" + partnerid
                    + ",prepayid:" + prepayid + ",packages:" + packages
                    + ",noncestr:" + noncestr + ",timestamp:" + timestamp + ",sign:"
                    + sign);
            wechatPay(appid, partnerid, prepayid, packages, noncestr, timestamp, sign);
        } else {
            showToast("微信支付失败，请检查您是否已正确安装了微信");
        }

    }

    /**
     * Called from handler on the main thread. WX_APP_ID must already be set, which initWX does
     * before posting the message.
     */
    private void regToWX() {
        WXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        regWXStatus = WXAPI.registerApp(WX_APP_ID);
    }

    /**
     * Copies the server-signed order fields into a PayReq. WXAPI is non-null here only because
     * DoWeiXinpay checks regWXStatus, which is set in the same step that creates WXAPI.
     */
    private void wechatPay(String appid, String partnerid, String prepayid, String packages, String noncestr, String timestamp, String sign) {
        Log.e("log", "微信支付:" + appid);
        PayReq request = new PayReq();

        request.appId = appid;
        request.partnerId = partnerid;//商户id
        request.prepayId = prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        //通过API发送支付请求
        WXAPI.sendReq(request);
    }

    /**
     * 根据url连接打开外部浏览器
     *
     * @param url
     */
    public void openBrower(String url) {
        // Any failure to parse the URI or find an activity for ACTION_VIEW is caught and dropped
        // silently.
        Log.e("log", "打开外部浏览器-" + url);
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the static WX_APP_ID on a worker thread, then posts REG_TO_WX_FLAG so registration
     * itself happens on the main thread. A WeChat payment attempted before that message is handled
     * is refused.
     */
    public void initWX() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                WX_APP_ID = Constants.APP_ID;
                Message msg = new Message();
                msg.what = REG_TO_WX_FLAG;
                msg.obj = Constants.APP_ID;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during construction of the activity, so it is bound
     * to the main looper, and every case below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings({"unchecked", "unused"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Log.e("log", "支付宝支付回调.....");
                    try {

                        // msg.obj is the map from payV2. If reading it throws, the exception is
                        // swallowed and AlipayCallBack is not reached.
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功

                        if (TextUtils.equals(resultStatus, "9000")) {
                            Log.e("log", "支付宝支付回调-支付成功.....");
                            AlipayCallBack(true);
                        } else {
                            Log.e("log", "支付宝支付回调-支付失败.....");
                            AlipayCallBack(false);
                        }

                    } catch (Exception e) {
                        break;
                    }
                    break;

                case SDK_AUTH_FLAG: {
                    Log.e("log", "SDK_AUTH_FLAG.....");
                    break;
                }
                // msg.obj carries the app id, but regToWX reads WX_APP_ID instead.
                case REG_TO_WX_FLAG:
                    regToWX();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Hides the overlay that DoAliPay showed. Success leaves for Constants.Url_Me through loadUrl,
     * and failure calls onResume to reload options and reset the selection.
     */
    private void AlipayCallBack(boolean pay_zhifubao_ok) {
        hideWaitingPage();
        if (pay_zhifubao_ok) {
            showToast("支付成功");
            loadUrl(Constants.Url_Me);
        } else {
            showToast("支付失败");
            onResume();
        }
    }

    /**
     * Static so it can be called without a PayActivity reference. It only hides the shared overlay
     * that DoWeiXinpay showed.
     */
    public static void WXPayCallBack(boolean paid) {
        hideWaitingPage();
    }

    /**
     * Passes the URL under the key "url" in a Bundle to WebViewActivity through readyGoThenKill.
     */
    public void loadUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        readyGoThenKill(WebViewActivity.class, bundle);
    }

    public void initLoading() {
        loading = (LinearLayout) findViewById(R.id.loading);
        imgLoading = (GifView) findViewById(R.id.image_loading);
        // Keeps the declared layout width only within 60 to 300. For example, 100 stays 100, 400
        // becomes 150, and match_parent (-1) or wrap_content (-2) also becomes 150. The GIF is
        // then drawn square.
        int width = imgLoading.getLayoutParams().width;
        if (width < 60 || width > 300) {
            width = 150;
        }
        int height = width;
        imgLoading.setShowDimension(width, height);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    public static void showWaitingPage() {
        loading.setVisibility(View.VISIBLE);
    }

    public static void hideWaitingPage() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Clears the check mark on all five payment rows so that only the row clicked next shows
     * select_on.
     */
    private void revortgou() {
        mIvZhifubaoGou.setBackgroundResource(R.mipmap.select_off);
        mIvZhifubaoWangyeGou.setBackgroundResource(R.mipmap.select_off);
        mIvWeixinGou.setBackgroundResource(R.mipmap.select_off);
        mIvJingdongGou.setBackgroundResource(R.mipmap.select_off);
        mIvZhifubaoZhuanzhangGou.setBackgroundResource(R.mipmap.select_off);

    }


    /**
     * Resets the amount controls before a preset tile is chosen: all tiles are enabled, and the
     * custom field is emptied and returned to its gray hint style.
     */
    public void review() {

        mTv50.setEnabled(true);
        mTv100.setEnabled(true);
        mTv200.setEnabled(true);
        mTv500.setEnabled(true);
        mTv1000.setEnabled(true);
        mEtOther.setBackgroundResource(R.drawable.text_shake_gray);
        mEtOther.setHint("其他金额");
        mEtOther.setText("");
        mEtOther.setHintTextColor(getResources().getColor(R.color.gray1));
        closeKeyBorad();
    }

    /**
     * The cursor is hidden every time, but the keyboard is hidden only when the input method
     * reports an active view.
     */
    private void closeKeyBorad() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        boolean isOpen = imm.isActive();
        mEtOther.setCursorVisible(false);
        if (isOpen) {
            // 隐藏软键盘
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtOther.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers; those fields are null until this call
        // returns.
        ButterKnife.bind(this);
    }


}
