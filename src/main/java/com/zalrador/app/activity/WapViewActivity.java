/*
 * Hosts a Cordova web view that shows the mobile site and wraps it in native top and bottom bars.
 * Each page load passes through the custom web view client. onPageStarted shows the loading
 * overlay and asks getPageDetails to map the URL to a tab index, bar visibility and title, which
 * initTopNav and initButtomNav apply. onPageFinished hides the overlay, and onReceivedError opens
 * MainActivity. Tab clicks, title-bar icons, the back key, the JavaScript bridge and the static
 * callback methods all drive the one static web view.
 */
package com.zalrador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.liao.GifView;
import com.zalrador.app.Constants;
import com.zalrador.app.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 入口装载页面WapViewActivity
 */
public class WapViewActivity extends CordovaActivity implements View.OnClickListener {

    /**
     * Static so the static Do...CallBack methods can reach the web view without an instance. It
     * holds the view from whichever instance last ran initCordWebView and is null before that, so
     * a callback arriving earlier throws NullPointerException.
     */
    public static CordovaWebView cordWapView;
    /**
     * Message code that HideImgWelcome posts to handler once time_sleep milliseconds have passed.
     */
    private static final int HIDE_IMGWELCOME_FLAG = 0x01;
    /**
     * Absolute path of the cache root chosen by getCacheDirectory. initCachePath fills it, and
     * initCordWebView passes it to the web view as the app cache path, so it must be set first.
     */
    public String cachePath = "";
    /**
     * Absolute path of the "images" folder, resolved alongside cachePath.
     */
    public String filePath = "";


    /**
     * Loading overlay. ButterKnife binds it, and initLoading looks it up again with findViewById,
     * which yields the same view.
     */
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.image_loading)
    GifView imgLoading;
    //tab
    @BindView(R.id.id_tab_home)
    LinearLayout mTabHome;
    @BindView(R.id.id_all_goods)
    LinearLayout mTabAllGoods;
    @BindView(R.id.id_tab_newest)
    LinearLayout mTabNewest;
    @BindView(R.id.id_tab_me)
    LinearLayout mTabMe;
    @BindView(R.id.id_tab_cart)
    LinearLayout mTabCart;

    @BindView(R.id.id_tab_home_img)
    ImageButton mImgHome;
    @BindView(R.id.id_all_goods_img)
    ImageButton mImgAllGoods;
    @BindView(R.id.id_tab_newest_img)
    ImageButton mImgNewest;
    @BindView(R.id.id_tab_me_img)
    ImageButton mImgMe;
    @BindView(R.id.id_tab_cart_img)
    ImageButton mImgCart;

    @BindView(R.id.id_text_home)
    TextView mTextHome;
    @BindView(R.id.id_text_all_goods)
    TextView mTextAllGoods;
    @BindView(R.id.id_text_newest)
    TextView mTextNewest;
    @BindView(R.id.id_text_me)
    TextView mTextMe;
    @BindView(R.id.id_text_cart)
    TextView mTextCart;
    /**
     * Cart badge text, changed only through setCartCount, which page scripts reach through
     * CartCounts.
     */
    @BindView(R.id.id_text_cart_count)
    TextView text_cart_count;

    //title
    @BindView(R.id.titleBar0_wap)
    LinearLayout titleBar0;
    /**
     * Shown for every page except pageNum 0, and it carries titleBar_title.
     */
    @BindView(R.id.titleBar1_wap)
    LinearLayout titleBar1;
    @BindView(R.id.titleBar_title_wap)
    TextView titleBar_title;
    @BindView(R.id.titleBar_notice_wap)
    ImageView titleBar_notice;
    @BindView(R.id.titleBar_faq_wap)
    ImageView titleBar_faq;
    @BindView(R.id.titleBar_back_wap)
    ImageView titleBar_back;
    @BindView(R.id.titleBar_home_wap)
    ImageView titleBar_home;

    //Buttom
    @BindView(R.id.bottom)
    LinearLayout buttomNav;


    /**
     * Turns false after a load error or after a second finish with no start in between, and
     * onResume then reloads the home page. Each onPageStarted sets it back to true.
     */
    private boolean flag_webview_status = true; //webview状态：true 成功 false 失败
    /**
     * Written only by the web view client. onPageFinished compares it with 2 to detect a finish
     * that arrives with no start since the previous finish.
     */
    private int load_webview_step = 0;

    /**
     * Delay in milliseconds before HideImgWelcome posts its message.
     */
    private long time_sleep = 3000; //缓冲时间
    /**
     * Time in milliseconds of the last toast-producing back press on the home page, or 0 before
     * any.
     */
    private long exitTime = 0;

    // loadWebView的step状态
    //0,未开始
    //1，开始加载
    //2，加载完毕
    //-1，加载失败

    private Handler handler = new Handler() {
        // The handler is built during activity construction on the main thread, so messages sent
        // from HideImgWelcome's worker thread are handled on the main thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap_view);
        // Fills every @BindView field. setListener and all the bar methods would meet null views
        // if this ran later.
        ButterKnife.bind(this);
        // Resets the shared Constants.Is_ShenHe flag to 0 on every creation of this activity.
        Constants.Is_ShenHe = 0;

        setListener();

        // Must run before initCordWebView, whose settings read cachePath and whose first openUrl
        // starts the page load.
        initCachePath();
        initLoading();
        initCordWebView();
    }

    /**
     * Retries the home page only when the last load failed or finished twice in a row. A normal
     * load leaves the current page in place. HideImgWelcome starts its delayed message first.
     */
    @Override
    protected void onResume() {
        if (!flag_webview_status) {
            HideImgWelcome();
            cordWapView.loadUrl(Constants.Url_wap_Home);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        hideErrorPage();
        super.onPause();
    }


    /**
     * 初始化缓存路径
     */
    public void initCachePath() {
        // An empty folder name lets getCacheDirectory pick the plain cache directory. The name
        // "images" selects a files subfolder with that name.
        cachePath = getCacheDirectory(WapViewActivity.this, "").getAbsolutePath();
        filePath = getCacheDirectory(WapViewActivity.this, "images").getAbsolutePath();
    }

    /**
     * 加载Loading数据
     */
    public void initLoading() {
        loading = (LinearLayout) findViewById(R.id.loading);
        imgLoading = (GifView) findViewById(R.id.image_loading);

        // Reads the width declared in the layout. Any value below 60 or above 300, including the
        // negative MATCH_PARENT (-1) and WRAP_CONTENT (-2) codes, falls back to 150. For example,
        // -2 becomes 150 and 200 stays 200.
        int tempWidth = imgLoading.getLayoutParams().width;
        // 最小尺寸60最大300
        if (tempWidth < 60)
            tempWidth = 150;
        if (tempWidth > 300)
            tempWidth = 150;

        // Square display box, so the GIF is drawn tempWidth by tempWidth.
        imgLoading.setShowDimension(tempWidth, tempWidth);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    /**
     * Routes all five tabs and four title-bar icons to onClick. Every view must already be bound.
     */
    private void setListener() {
        mTabHome.setOnClickListener(this);
        mTabAllGoods.setOnClickListener(this);
        mTabNewest.setOnClickListener(this);
        mTabCart.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

        titleBar_notice.setOnClickListener(this);
        titleBar_faq.setOnClickListener(this);
        titleBar_back.setOnClickListener(this);
        titleBar_home.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Tabs go through setSelect, the notice and FAQ icons open fixed pages,
     * back and home navigate relative to the current page, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Log.e("log", "点击.....");

        switch (v.getId()) {
            case R.id.id_tab_home:
                setSelect(0);
                Log.e("log", "首页.....");
                break;
            case R.id.id_all_goods:
                setSelect(1);
                Log.e("log", "商品.....");
                break;
            case R.id.id_tab_newest:
                setSelect(2);
                Log.e("log", "最新揭晓.邀请有礼，发现.....");
                break;
            case R.id.id_tab_cart:
                setSelect(3);
                Log.e("log", "购物车.....");
                break;
            case R.id.id_tab_me:
                setSelect(4);
                Log.e("log", "会员中心.....");
                break;
            case R.id.titleBar_notice_wap:
                openUrl(Constants.Url_wap_Notice);
                Log.e("log", "消息中心.....");
                break;
            case R.id.titleBar_faq_wap:
                openUrl(Constants.Url_wap_Faq);
                Log.e("log", "常见问题.....");
                break;
            case R.id.titleBar_back_wap:
                goBack();
                Log.e("log", "返回上一页.....");
                break;
            case R.id.titleBar_home_wap:
                goHome();
                Log.e("log", "返回首页或会员中心.....");
                break;
          default:
            break;
        }
    }

    /**
     * Highlights the tab at once and then loads its page. When that page starts, onPageStarted
     * runs setTab again from the URL, so the URL's mapping wins if the two ever differ.
     */
    private void setSelect(int position) {
        setTab(position);
        setUrl(position);
    }

    /**
     * Positions 0 to 4 select home, goods, newest, cart and me. Any other value, such as -1 or 5
     * from getPageDetails, leaves the current highlight untouched, because resetImgs runs only
     * inside a matching case.
     */
    private void setTab(int position) {
        /**
         * 每次选中之前先清楚掉上次的选中状态
         */
        switch (position) {
            case 0:
                resetImgs();
                mImgHome.setImageResource(R.mipmap.home);
                mTextHome.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 1:
                resetImgs();
                mImgAllGoods.setImageResource(R.mipmap.goods);
                mTextAllGoods.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 2:
                resetImgs();
                mImgNewest.setImageResource(R.mipmap.newest);
                mTextNewest.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 3:
                resetImgs();
                mImgCart.setImageResource(R.mipmap.cart);
                mTextCart.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 4:
                resetImgs();
                mImgMe.setImageResource(R.mipmap.me);
                mTextMe.setTextColor(Color.parseColor("#dd2726"));
                break;
            default:
                break;
        }
    }

    /**
     * 将所有tab重置为未选中状态
     */
    private void resetImgs() {
        mImgHome.setImageResource(R.mipmap.home_off);
        mImgAllGoods.setImageResource(R.mipmap.goods_off);

        mImgNewest.setImageResource(R.mipmap.newest_off);
        mImgCart.setImageResource(R.mipmap.cart_off);
        mImgMe.setImageResource(R.mipmap.me_off);

        mTextHome.setTextColor(Color.parseColor("#ffffff"));
        mTextAllGoods.setTextColor(Color.parseColor("#ffffff"));
        mTextNewest.setTextColor(Color.parseColor("#ffffff"));
        mTextCart.setTextColor(Color.parseColor("#ffffff"));
        mTextMe.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Uses the same index order as setTab. Position 2 loads Url_wap_Founds, the page that
     * getPageDetails maps back to index 2.
     */
    private void setUrl(int position) {
        Log.e("log", "setUrl.....i:" + position);
        switch (position) {
            case 0:
                openUrl(Constants.Url_wap_Home);
                break;
            case 1:
                openUrl(Constants.Url_wap_Goods);
                break;
            case 2:
                openUrl(Constants.Url_wap_Founds);
                break;
            case 3:
                openUrl(Constants.Url_wap_Cart);
                break;
            case 4:
                openUrl(Constants.Url_wap_Me);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏或显示当前已加载html对应的NAV信息
     *
     * @param url
     */
    public void initTopButtomNav(String url) {
        // Called from onPageStarted with the URL about to load, so the bars change before the page
        // content arrives.
        PageDetails pageDetails = getPageDetails(url);

        initTopNav(pageDetails); //设置TopNav
        initButtomNav(pageDetails); //设置BottomNav
    }

    /**
     * Any nonzero showTopBar shows a bar, and zero hides both title bars.
     */
    public void initTopNav(PageDetails pageDetails) {
        if (pageDetails.showTopBar != 0) {
            showTopBar(pageDetails);
        } else {
            hideTopNav();
        }
    }

    /**
     * Only one of the two title bars is visible at a time. Page 0 gets titleBar0. Every other page
     * gets titleBar1 with titleName, which stays empty for an unmatched URL.
     */
    public void showTopBar(PageDetails pageDetails) {
        if (pageDetails.pageNum == 0) {
            titleBar1.setVisibility(View.GONE);
            titleBar0.setVisibility(View.VISIBLE);
        } else {
            titleBar0.setVisibility(View.GONE);
            titleBar1.setVisibility(View.VISIBLE);
            titleBar_title.setText(pageDetails.titleName);
        }
    }

    public void hideTopNav() {
        titleBar1.setVisibility(View.GONE);
        titleBar0.setVisibility(View.GONE);
    }

    /**
     * The highlight changes only when the bar is shown. getPageDetails sets showButtomBar only for
     * pages 0 to 4, so setTab always receives an index it handles here.
     */
    public void initButtomNav(PageDetails pageDetails) {
        if (pageDetails.showButtomBar != 0) {
            showButtomNav();
            setTab(pageDetails.pageNum);
        } else {
            hideButtomNav();
        }
    }

    public void showButtomNav() {
        buttomNav.setVisibility(View.VISIBLE); //显示Nav
    }

    public void hideButtomNav() {
        buttomNav.setVisibility(View.GONE); //隐藏Nav
    }

    /**
     * 设置购物车数量
     *
     * @param car_count
     */
    public void setCartCount(int car_count) {
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        text_cart_count.setText(String.valueOf(car_count));
    }

    /**
     * 返回上一页，无法返回时打开首页
     */
    public void goBack() {
        Log.e("log", "goBack.....");
        // With no history, for example right after onKeyDown cleared it, this falls back to the
        // home page.
        if (cordWapView.canGoBack()) {
            cordWapView.goBack();
        } else {
            openUrl(Constants.Url_wap_Home);
        }
    }

    public void goHome() {
        // A substring match, so any URL containing /wap/member/, including the member center
        // itself, loads Url_wap_Me.
        if (cordWapView.getUrl().indexOf("/wap/member/") != -1) {
            openUrl(Constants.Url_wap_Me);
        } else {
            openUrl(Constants.Url_wap_Home);
        }
    }


    /**
     * 返回退出之前，是否先退出APP应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否是返回键
        boolean handled = true;
        Log.e("log", "监听返回键.....");
        // The back key with history either steps back or, on the home page, runs the exit check.
        // The back key with no history, and every other key, go to the Cordova default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && cordWapView.canGoBack()) {
            if (cordWapView.getUrl().indexOf("/wap/index.html") != -1) {
                // Exits only if canGoBack is still true and less than 2000 ms have passed since
                // exitTime. With exitTime at 0, the first qualifying press always takes the toast
                // branch, because the current time minus 0 far exceeds 2000.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    cordWapView.clearHistory(); //清除历史
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis(); //间隔事例
                } else {
                    finish(); //退出应用
                    // Ends the whole process after finish(), not only this activity.
                    System.exit(0); //强制退出
                }
            } else {
                cordWapView.goBack(); //执行返回
            }
        } else {
            // handled stays true on the branches above, so those back presses are consumed and not
            // passed on.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * 初始化CordovaWebView
     */
    public void initCordWebView() {
        // 配置cordWapView内核
        cordWapView = (CordovaWebView) findViewById(R.id.cordovaWapView);
        // The subclass calls super in start and finish so Cordova's own page handling still runs
        // alongside the overlay and bar updates.
        cordWapView.setWebViewClient(new CordovaWebViewClient(WapViewActivity.this, cordWapView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("log", "WebView加载开始....." + url);
                showWaitingPage(); //显示网络加载
                initTopButtomNav(url); //显示底部、顶部Nav
                // Step 1 and a true status mark a fresh load. Only onReceivedError or a repeated
                // finish turns the status false again.
                load_webview_step = 1; //加载开始
                flag_webview_status = true; //开始加载webview
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("log", "WebView加载结束....." + url);
                hideWaitingPage(); //关闭网络加载
                // A second finish with no onPageStarted in between finds the step still at 2 and
                // turns the status false, so the next onResume reloads home. After an error the
                // step is -1, and the false status set by onReceivedError is kept.
                if (load_webview_step == 2) {
                    flag_webview_status = false;
                }
                load_webview_step = 2;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("log", "WebView加载Error....." + failingUrl);
                // showErrorPage starts MainActivity on top. When the user comes back here,
                // onResume sees the false status and reloads the home page.
                flag_webview_status = false; //加载webview失败
                load_webview_step = -1; //加载失败
                showErrorPage(errorCode);
            }
        });

        // Applied after the client is set and before openUrl, so the first load already uses these
        // settings.
        cordWapView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存策略
        cordWapView.getSettings().setAppCachePath(cachePath); //缓存路径
        cordWapView.getSettings().setDomStorageEnabled(true);
        cordWapView.getSettings().setDatabaseEnabled(true);
        cordWapView.getSettings().setAppCacheEnabled(true);
        cordWapView.getSettings().setAllowFileAccess(true);
        cordWapView.getSettings().setLoadsImagesAutomatically(true);

        // 增加附加信息
        String ua = cordWapView.getSettings().getUserAgentString();
        // Appends a fixed suffix, joined with a semicolon, to the platform user agent, so every
        // request from this web view carries it.
        cordWapView.getSettings().setUserAgentString(ua + ";TAOBAODB_ANDROID_APP");

        // 增加Javascript交互
        cordWapView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");

        Log.e("log", "WebView加载 529行.....");
        // The first load passes through onPageStarted, which shows the overlay and sets both bars.
        openUrl(Constants.Url_wap_Home);
    }

    /**
     * 打开WebView加载URL
     *
     * @param url
     */
    public void openUrl(String url) {
        Log.e("log", "openUrl....." + url);
        // Tab, title-bar, back-fallback and initial navigation all go through this call. onResume
        // and the static callbacks call loadUrl directly.
        cordWapView.loadUrlIntoView(url);
    }

    /**
     * 延时后发送隐藏欢迎页的消息
     */
    public void HideImgWelcome() {
        // Sleeps on a new thread so the main thread never blocks, then posts to handler on the
        // main thread. An interrupt cuts the wait short, but the message is still sent.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(time_sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = HIDE_IMGWELCOME_FLAG;
                msg.obj = "hide_welcome";
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信支付、登录授权后，执行回调方法
     */
    public static void DoWebViewJSPayCallBack(int result) {
        // Runs a function in the current page through a javascript: URL. A result of 0 passes 0,
        // and every other value, such as -2, passes 1.
        if (result == 0) {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidWXPayed(0)");
        } else {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidWXPayed(1)");
        }
    }

    /**
     * 支付宝支付，执行回调方法
     */
    public static void DoWebViewJSAliPayCallBack(int result) {
        // Same 0-or-1 mapping as the pay callback above, but it calls a different page function.
        if (result == 0) {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidAliPayed(0)");
        } else {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidAliPayed(1)");
        }
    }

    /**
     * 微信分享后执行回调方法
     */
    public static void DoWebViewJSShareCallBack(int result) {
        // Same 0-or-1 mapping again, for the share result.
        if (result == 0) {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidWXShared(0)");
        } else {
            cordWapView.loadUrl("javascript:APPAPI_getAndroidWXShared(1)");
        }
    }

    public void showWaitingPage() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideWaitingPage() {
        loading.setVisibility(View.GONE);
    }

    /**
     * 加载出错时跳转到MainActivity
     * @param errorCode
     */
    public void showErrorPage(int errorCode) {
        // Starts MainActivity without finishing this one, so it remains in the back stack and is
        // resumed when MainActivity closes.
        Intent intent = new Intent(WapViewActivity.this, MainActivity.class);
        startActivity(intent);
    }

    public void hideErrorPage() {}

    /**
     * 提供javascript调用的原生中间类
     */
    private class JsToJavaAPI {
        /**
         * Called from page JavaScript on the bridge thread. Only http and https URLs are sent to
         * an external browsing app. Any other scheme, including the null scheme of a relative URL,
         * returns quietly. A parse failure or the lack of a matching app is swallowed by the
         * catch.
         */
        @JavascriptInterface
        public void openBrower(final String url) {
            try{
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(it);
            }catch(Exception e){
                return;
            }
        }

        /**
         * Page scripts call this as androidAPI.CartCounts with the count as a string such as "3".
         * A negative string like "-1" still parses and is shown as-is.
         */
        @JavascriptInterface
        public void CartCounts(final String count) {
            Log.e("log", "购物车统计-" + count);
            // A non-numeric string throws NumberFormatException. It is caught, and the shown count
            // stays unchanged. The bridge calls on its own thread, so the view is set on the main one.
            try {
                final int n = Integer.parseInt(count);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCartCount(n);
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 获取缓存路径
     */
    public static File getCacheDirectory(Context context, String file_cache) {
        // Tries external storage first and internal storage as a fallback. A failed mkdirs is only
        // logged, so the returned File may not exist on disk.
        File appCacheDir = getExternalCacheDirectory(context, file_cache);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, file_cache);
        }
        if (appCacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    /**
     * 使用外置SD卡，优先缓存到外置
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDirectory(Context context, String folder) {
        // Returns null only when external storage is not mounted. An empty folder name gives the
        // external cache directory, and a named one gives the external files subfolder of that
        // name.
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(folder)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(folder);
            }
            // If the platform call gives null, the path is built by hand under the storage root.
            // For folder "images" that is Android/data/<package>/cache/images.
            if (appCacheDir == null) {
                // use SD path private directory
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + folder);
            }
            if (appCacheDir == null) {
                Log.e("log", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    Log.e("log", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            Log.e("log", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * 使用内部存储缓存路径
     */
    public static File getInternalCacheDirectory(Context context, String folder) {
        // An empty folder name gives the app cache directory. A named folder goes under the files
        // directory instead, for example files/images.
        File appCacheDir = null;
        if (TextUtils.isEmpty(folder)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), folder);
        }
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * 根据URL获取页面的导航信息
     */
    public PageDetails getPageDetails(String url) {
        // These defaults hold for any URL without ".html", so such a page hides both bars and
        // matches no tab. Later checks are substring tests tried in order, and the first match
        // wins.
        int pageNum = -1;
        int showTopBar = 0;
        int showButtomBar = 0;
        String titleName = "";

        if (url.contains(".html") == true) {
            // Each of the five tab pages returns its tab index 0 to 4 with the bottom bar shown.
            if (url.indexOf("/wap/index.html") != -1) {
                pageNum = 0;
                showTopBar = 1;
                showButtomBar = 1;
            } else if (url.indexOf("/wap/goods/list.html") != -1) {
                pageNum = 1;
                showTopBar = 0;
                showButtomBar = 1;
            } else if (url.indexOf("/wap/founds.html") != -1) {
                pageNum = 2;
                showTopBar = 1;
                showButtomBar = 1;
                titleName = "发现";
            } else if (url.indexOf("/wap/member/cartdetail.html") != -1) {
                pageNum = 3;
                showTopBar = 1;
                showButtomBar = 1;
                titleName = "购物车";
            } else if (url.indexOf("/wap/member/center.html") != -1) {
                pageNum = 4;
                showTopBar = 0;
                showButtomBar = 1;
            } else {
                // Any other .html page gets a titled top bar and no bottom bar, and setTab ignores
                // index 5. If no branch below sets a title, the bar shows an empty one.
                pageNum = 5;
                showTopBar = 1;
                showButtomBar = 0;

                if (url.indexOf("/wap/member/") != -1) {
                    if (url.indexOf("/wap/member/set.html") != -1) {
                        titleName = "设置帮助";
                    } else if (url.indexOf("/wap/member/resetpwd") != -1) {
                        titleName = "修改密码";
                    } else if (url.indexOf("/wap/member/info") != -1) {
                        titleName = "个人资料";
                    } else if (url.indexOf("/wap/member/headpic.html") != -1) {
                        titleName = "会员头像";
                    } else if (url.indexOf("/wap/member/nickname.html") != -1) {
                        titleName = "修改昵称";
                    } else if (url.indexOf("/wap/member/resetphone") != -1) {
                        titleName = "修改手机";
                    } else if (url.indexOf("/wap/member/resetNewPhone") != -1) {
                        titleName = "绑定新手机";
                    } else if (url.indexOf("/wap/member/addresslist.html") != -1) {
                        titleName = "收货地址";
                    } else if (url.indexOf("/wap/member/addressadd.html") != -1) {
                        titleName = "编辑地址";
                    } else if (url.indexOf("/wap/member/banklist.html") != -1) {
                        titleName = "我的银行卡";
                    } else if (url.indexOf("/wap/member/bankadd.html") != -1) {
                        titleName = "绑定银行卡";
                    } else if (url.indexOf("/wap/member/recharge.html") != -1) {
                        titleName = "账户充值";
                    } else if (url.indexOf("/wap/member/recordsall.html") != -1) {
                        titleName = "夺宝记录";
                    } else if (url.indexOf("/wap/member/orderDetailCodes") != -1) {
                        titleName = "夺宝号码";
                    } else if (url.indexOf("/wap/member/orderDetail") != -1) {
                        titleName = "夺宝详情";
                    } else if (url.indexOf("/wap/member/recordswin.html") != -1) {
                        titleName = "中奖记录";
                    } else if (url.indexOf("/wap/member/invite.html") != -1) {
                        titleName = "邀请好友";
                    } else if (url.indexOf("/wap/member/inviteresults.html") != -1) {
                        titleName = "我的邀请";
                    } else if (url.indexOf("/wap/member/teacher.html") != -1) {
                        titleName = "我要拜师";
                    } else if (url.indexOf("/wap/member/tudiresults.html") != -1) {
                        titleName = "我的徒弟";
                    } else if (url.indexOf("/wap/member/diamond.html") != -1) {
                        titleName = "我的宝石";
                    } else if (url.indexOf("/wap/member/stoneexred.html") != -1) {
                        titleName = "宝石兑换";
                    } else if (url.indexOf("/wap/member/redpacket.html") != -1) {
                        titleName = "我的红包";
                    } else if (url.indexOf("/wap/member/commission.html") != -1) {
                        titleName = "我的佣金";
                    } else if (url.indexOf("/wap/member/lottery.html") != -1) {
                        titleName = "幸运大转盘";
                    } else if (url.indexOf("/wap/member/rechargedetail.html") != -1) {
                        titleName = "充值记录";
                    } else if (url.indexOf("/wap/member/showlist.html") != -1) {
                        titleName = "我的晒单";
                    } else if (url.indexOf("/wap/member/showDetail") != -1) {
                        titleName = "晒单详情";
                    }
                } else if (url.indexOf("/wap/goods/") != -1) {
                    if (url.indexOf("/wap/goods/detail") != -1) {
                        titleName = "商品详情";
                    } else if (url.indexOf("/wap/goods/history") != -1) {
                        titleName = "往期揭晓";
                    } else if (url.indexOf("/wap/goods/showlists") != -1) {
                        titleName = "最新晒单";
                    } else if (url.indexOf("/wap/goods/resultDetail") != -1) {
                        titleName = "计算结果";
                    } else if (url.indexOf("/wap/goods/newUser.html") != -1) {
                        // The only sub-page that also hides the top bar. Both bars end up hidden,
                        // although a title is still set.
                        showTopBar = 0;
                        titleName = "新手专区";
                    }
                } else if (url.indexOf("/wap/user/") != -1) {
                    if (url.indexOf("/wap/user/goods") != -1) {
                        titleName = "TA的夺宝";
                    } else if (url.indexOf("/wap/user/win") != -1) {
                        titleName = "TA的中奖";
                    } else if (url.indexOf("/wap/user/showLists") != -1) {
                        titleName = "TA的晒单";
                    } else if (url.indexOf("/wap/user/showDetail") != -1) {
                        titleName = "晒单详情";
                    } else if (url.indexOf("/wap/user/orderDetailCodes") != -1) {
                        titleName = "夺宝号码";
                    } else if (url.indexOf("/wap/user/orderDetail") != -1) {
                        titleName = "夺宝详情";
                    }
                } else if (url.indexOf("/wap/login.html") != -1) {
                    titleName = "登录";
                } else if (url.indexOf("/wap/reg.html") != -1) {
                    titleName = "免费注册";
                } else if (url.indexOf("/wap/notice.html") != -1) {
                    titleName = "最新公告";
                } else if (url.indexOf("/wap/problem.html") != -1) {
                    titleName = "常见问题";
                } else if (url.indexOf("/wap/aboutUs.html") != -1) {
                    titleName = "关于我们";
                } else if (url.indexOf("/wap/newbie.html") != -1) {
                    titleName = "新手指南";
                } else if (url.indexOf("/wap/pay/alipay.html") != -1) {
                    titleName = "支付宝线下充值";
                } else if (url.indexOf("/wap/pay/alipayProcess.html") != -1) {
                    titleName = "充值方法";
                } else if (url.indexOf("/wap/pay/alipayFail.html") != -1) {
                    titleName = "充值失败反馈";
                } else if (url.indexOf("/wap/download") != -1) {
                    titleName = "邀请好友";
                }
            }
        }
        // Always returns a new object, and callers read its fields directly.
        return new PageDetails(pageNum, showTopBar, showButtomBar, titleName);
    }

    /**
     * Result of getPageDetails. The two show fields hold 0 for hidden and 1 for shown. pageNum is
     * -1 for URLs without ".html", 0 to 4 for tab pages and 5 for every other page.
     */
    public static class PageDetails {
        public int pageNum;
        public int showTopBar;
        public int showButtomBar;
        public String titleName;

        public PageDetails(int pageNum, int showTopBar, int showButtomBar, String titleName) {
            this.pageNum = pageNum;
            this.showTopBar = showTopBar;
            this.showButtomBar = showButtomBar;
            this.titleName = titleName;
        }
    }

    /**
     * Holds a file name, its type and its suffix as three separate strings.
     */
    public static class FileDetails {
        public String urlfilename;  //文件名称
        public String urlfiletype; //扩展文件名
        public String urlfilehz; //后缀

        public FileDetails(String urlfilename, String urlfiletype, String urlfilehz) {
            this.urlfilename = urlfilename;
            this.urlfiletype = urlfiletype;
            this.urlfilehz = urlfilehz;
        }
    }
}
