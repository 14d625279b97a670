/*
 * Hosts a Cordova web view that opens the page named by the "url" extra, serves its requests from
 * a local file cache where Files can answer, and hands certain pages, as classified by
 * Files.getPageDetails, to native screens or broadcasts instead of showing them. Page scripts call
 * the JsToJavaAPI bridge to start WeChat pay or share, Alipay, cart adds and logout, and results
 * come back to the page as javascript: URLs loaded on the static cordWebView. Work done on
 * background threads (WeChat registration, the blocking Alipay call) is posted to the handler so
 * it finishes on the main thread. onCreate's order matters: views must be found before listeners
 * and the web view client use them, and the cache paths must exist before the client and settings
 * read them.
 */
package com.zalrador.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.zalrador.app.AliPayResult;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.entity.PageDetails;
import com.zalrador.app.utils.Files;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class WebViewActivity extends CordovaActivity {

    private Files  mFiles = new Files();
    /**
     * Static so the static Do...CallBack methods can reach the page from outside an instance; each
     * onCreate replaces it with the newest activity's view.
     */
    private static CordovaWebView cordWebView;
    /**
     * Starts as the "url" extra and is overwritten on every page start; bridge methods read it
     * from the WebView's script thread, which is why it is volatile.
     */
    private volatile String   href;
    /**
     * Set by JumpUrl and consumed once in onPageFinished after the jump page has loaded.
     */
    private String jumpUrl;

    private ImageView  titleBar_back;
    private ImageView  titleBar_home;
    private TextView   titleBar_title;
    private GifView  imgLoading;
    private LinearLayout loading;

    public static String WX_APP_ID;

    private String cachePath;
    private String filePath;

    private IWXAPI WXAPI;
    /**
     * Stays false until regToWX succeeds; WXPay and WXShare do nothing while it is false.
     */
    private boolean regWXStatus;

    public static String ck = "";

    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_AUTH_FLAG = 4;
    private static final int REG_TO_WX_FLAG = 2;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there, which
     * the web view's loadUrl inside the pay callback needs.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case REG_TO_WX_FLAG: {
                    regToWX();
                    break;
                }
                case SDK_PAY_FLAG: {
                    Log.e("log","支付宝支付回调.....");
                    try{
                        // msg.obj is the map returned by payV2; any exception here is swallowed,
                        // so the page then gets no callback at all.
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                /*for web callback */
                        String resultStatus = payResult.getResultStatus();
                        // Only status "9000" reports 1 to the page; every other status, null
                        // included, reports 0.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Log.e("log","支付宝支付回调-支付成功.....");
                            DoWebViewJSAliPayCallBack(1);
                        } else {
                            Log.e("log","支付宝支付回调-支付失败.....");
                            DoWebViewJSAliPayCallBack(0);
                        }
                    }
                    catch(Exception ee){

                    }

                    break;
                }

                case SDK_AUTH_FLAG: {
                    Log.e("log","SDK_AUTH_FLAG.....");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Set by startActivityForResult to the plugin that asked for a result; keepRunning is saved
     * into activityResultKeepRunning before being cleared.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        href = getIntent().getStringExtra("url");

        getWindow().setBackgroundDrawable(null);

        // Order matters: setListener and initCordWebView use the views found here, and
        // initCordWebView needs cachePath set by initCachePath.
        initViews();
        setListener();
        initCachePath();
        initLoading();
        initCordWebView();
        initWX();
    }

    public void initViews(){
        cordWebView = (CordovaWebView) findViewById(R.id.cordovaview);
        titleBar_back = (ImageView) findViewById(R.id.top_bar_back);
        titleBar_home = (ImageView) findViewById(R.id.top_bar_home);
        titleBar_title = (TextView) findViewById(R.id.top_bar_title);
    }

    private void setListener() {
        titleBar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    public void initCachePath() {
        // cachePath is the cache root and filePath its "images" subfolder; both are passed to
        // Files.getWebResourceResponse, and cachePath also becomes the web view's app cache path.
        cachePath = WapViewActivity.getCacheDirectory(this, "").getAbsolutePath();
        filePath = WapViewActivity.getCacheDirectory(this, "images").getAbsolutePath();
    }

    public void goBack() {
        Log.e("log", "goBack href:" + href);
        // Steps back through the web view's history first; only when there is none does it
        // broadcast page 0 and finish.
        if (cordWebView.canGoBack()) {
            cordWebView.goBack();
        }else{
            goIntent(0);
        }
    }

    public void goHome() {
        Log.e("log", "goHome href:"+href);
        // Any current URL containing "/m/member/" sends page 4, e.g. ".../m/member/orders" gives
        // goIntent(4); every other URL sends page 0.
        if(href.indexOf("/m/member/")!=-1){
            goIntent(4);
        }else{
            goIntent(0);
        }
    }

    public void initLoading() {
        loading = (LinearLayout) findViewById(R.id.loading);
        imgLoading = (GifView) findViewById(R.id.image_loading);
        int width = imgLoading.getLayoutParams().width;
        // Keeps the animation square and in a sane size range: a layout width of 40 or 400 becomes
        // 150, while 200 is kept as 200 by 200.
        if (width < 60 || width > 300) {
            width = 150;
        }
        int height = width;
        imgLoading.setShowDimension(width, height);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    public void initCordWebView() {
        // The client is given a CordovaContext wrapper rather than the activity, so plugin result
        // requests made through it go nowhere.
        cordWebView.setWebViewClient(new CordovaWebViewClient(new CordovaContext(this), cordWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("log", "WebViewActivity onPageStarted...");
                showWaitingPage();
                // Recording the URL before the super call means fromSite judges bridge calls
                // against the page now loading.
                href = url;
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("log", "WebViewActivity onPageFinished...");
                hideWaitingPage();
                // Runs only when a target is pending and the page that finished is exactly the
                // jump page; clearing it stops a reload from jumping again.
                if (jumpUrl != null && Constants.Url_WebView_Jump.equals(url)) {
                    DoWebViewJSSJump(jumpUrl);
                    jumpUrl = null;
                }

                PageDetails pageDetails = Files.getPageDetails(url);
                int pageNum = pageDetails.pageNum;
                // For page class 100 the current web cookie is saved when nothing is stored or it
                // differs, e.g. stored "" and cookie "a=1" stores "a=1"; an empty cookie or the
                // text "null" is never saved.
                if(pageNum==100){
                    String ck = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
                    Log.e("log", "WebViewActivity onPageFinished ck stored:"+!TextUtils.isEmpty(ck));
                    CookieManager cookieManager = CookieManager.getInstance();
                    String CookieStr = cookieManager.getCookie(url);
                    if (TextUtils.isEmpty(ck)||(!ck.equals(CookieStr))) {
                        Log.e("log", "WebViewActivity cookie changed");
                        if (!TextUtils.isEmpty(CookieStr) && !"null".equals(CookieStr)) {
                            SharedPreferencesUtils.setParam(getActivity(), "cookie", CookieStr);
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("log", "WebViewActivity shouldOverrideUrlLoading url:" + url);
                // Returning true stops the web view loading the URL because initPageUrl handed it
                // to a native screen; false lets it load.
                return initPageUrl(url,WebViewActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
                // Keeps the loading overlay from staying up after a failed load.
                hideWaitingPage();
            }

            /*
            * WebResourceResponse 缓存
            * */

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("log","WebViewActivity WebResourceResponse 21以下");
                WebResourceResponse webResourceResponse = mFiles.getWebResourceResponse(url, cachePath, filePath);
                if (webResourceResponse == null) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            /*
            * WebResourceResponse 缓存
            * */
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.e("log","WebViewActivity WebResourceResponse 21以上");
                String url = request.getUrl().toString();
                WebResourceResponse webResourceResponse = mFiles.getWebResourceResponse(url, cachePath, filePath);
                if (webResourceResponse == null) {
                    webResourceResponse = super.shouldInterceptRequest(view, request);
                }
                return webResourceResponse;
            }
        });

        cordWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        cordWebView.getSettings().setAppCachePath(cachePath);
        cordWebView.getSettings().setDomStorageEnabled(true);
        cordWebView.getSettings().setDatabaseEnabled(true);
        cordWebView.getSettings().setAppCacheEnabled(true);
        // File access lets pages use locally stored resources; DOM storage, database and app cache
        // let page data persist between runs.
        cordWebView.getSettings().setAllowFileAccess(true);

        cordWebView.getSettings().setLoadsImagesAutomatically(true);


        String ua = cordWebView.getSettings().getUserAgentString();
        // Appends a fixed marker to the default user agent so the server can tell requests come
        // from this app while keeping the standard string.
        cordWebView.getSettings().setUserAgentString(ua + ";TAOBAODB_ANDROID_APP");
        cordWebView.getSettings().setLoadWithOverviewMode(true);
        cordWebView.getSettings().setUseWideViewPort(true);
        // Page scripts reach JsToJavaAPI as the global object androidAPI.
        cordWebView.addJavascriptInterface(new JsToJavaAPI(),"androidAPI");


        // The return value is ignored here, so even if the start URL is routed to a native screen,
        // which finishes this activity, the URL is still loaded below; otherwise this sets the
        // title.
        initPageUrl(href,this);
        // The stored cookie is pushed into the CookieManager before the first load so the initial
        // request already carries it.
        ck = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
        if (!TextUtils.isEmpty(ck)){
            synchronousWebCookies(WebViewActivity.this, href, ck);
        }
        loadUrl(href);
    }


    private void regToWX() {
        // Runs on the main thread via REG_TO_WX_FLAG; WX_APP_ID has been set by initWX's thread
        // before that message is sent.
        WXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID,true);
        regWXStatus = WXAPI.registerApp(WX_APP_ID);
        if(regWXStatus){
            Log.e("log", "注册成功1.....");
        }else{
            Log.e("log", "注册失败1.....");
        }
    }

    private void wechatShare(int flag ,String url, String title, String desc,int id) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap shareImg = BitmapFactory.decodeResource(getResources(), id);
        msg.setThumbImage(shareImg);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 shares into a chat; any other value posts to the timeline, which is what WXShare
        // always asks for.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        WXAPI.sendReq(req);
    }

    private void wechatPay(String appid, String partnerid,String prepayid,String packages,String noncestr,String timestamp,String sign) {
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId= prepayid;
        // The package value sent is always the fixed "Sign=WXPay"; the other fields come from the
        // page as given.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= noncestr;
        request.timeStamp= timestamp;
        request.sign= sign;
        WXAPI.sendReq(request);
    }

    /**
     * payV2 blocks until the user finishes paying, so it runs on its own thread and posts the
     * result map as SDK_PAY_FLAG for the handler to report to the page.
     */
    private void DoAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WebViewActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sets the app id off the main thread, then posts REG_TO_WX_FLAG so registration itself
     * happens on the main thread.
     */
    public void initWX(){
        new Thread(new Runnable() {
            @Override
            public void run(){
                WX_APP_ID = Constants.APP_ID;
                Message msg = new Message();
                msg.what = REG_TO_WX_FLAG;
                msg.obj = Constants.APP_ID;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 0 is passed to the page as 0 and any other value as 1; like the other static callbacks it
     * calls loadUrl on the web view, so it has to run on the main thread.
     */
    public static void DoWebViewJSPayCallBack(int result){
        Log.e("log", "微信支付回调：" + result);
        if(result==0) {
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXPayed(0)");
        }else{
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXPayed(1)");
        }
    }

    /**
     * Maps results as above, calling the page's Alipay handler.
     */
    public static void DoWebViewJSAliPayCallBack(int result){
        Log.e("log", "微信分享回调：" + result);
        if(result==0) {
            cordWebView.loadUrl("javascript:APPAPI_getAndroidAliPayed(0)");
        }else{
            cordWebView.loadUrl("javascript:APPAPI_getAndroidAliPayed(1)");
        }
    }

    /**
     * Maps results as above, calling the page's share handler.
     */
    public static void DoWebViewJSShareCallBack(int result){
        if(result==0) {
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXShared(0)");
        }else{
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXShared(1)");
        }
    }

    public static void DoWebViewJSSJump(String url){
        // escape so the url cannot break out of the JS string literal
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"");
        // For url a"b this loads javascript:jump("a\"b"); a null url is written as null inside the
        // quotes.
        cordWebView.loadUrl("javascript:jump(\"" + safeUrl+"\")");
    }

    private void showWaitingPage() {
        loading.setVisibility(View.VISIBLE);

    }

    private void hideWaitingPage() {
        loading.setVisibility(View.GONE);
    }

    /**
     * When a plugin asks for a result, keepRunning is saved and then cleared; with a null plugin
     * it stays as it was.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;
        if (command != null) keepRunning = false;

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        activityResultCallback = cordovaPlugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onDestroy() {
        // Plugins are told first, then the web view is destroyed, before the activity itself.
        if (cordWebView.pluginManager != null) {
            cordWebView.pluginManager.onDestroy();
        }
        cordWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void loadUrl(String url) {
        Log.e("log", "WebViewActivity loadUrl:"+url);
        // Overrides CordovaActivity's loading so URLs go to this layout's web view.
        cordWebView.loadUrl(url);
    }

    public void JumpUrl(String url) {
        Log.e("log", "WebViewActivity JumpUrl:"+Constants.Url_WebView_Jump);
        jumpUrl = url; // jumped to once the jump page has loaded (onPageFinished)
        // Two steps: the jump page loads here, and onPageFinished then calls the page's jump
        // function with the stored URL.
        cordWebView.loadUrl(Constants.Url_WebView_Jump);
    }

    /**
     * A context over the activity's base context that gives Cordova the activity and its own
     * separate thread pool; its result methods do nothing.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        Activity activity;
        protected final ExecutorService threadPool = Executors.newCachedThreadPool();

        public CordovaContext(Activity activity) {
            super(activity.getBaseContext());
            this.activity = activity;
        }
        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        }
        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
        }
        @Override
        public Activity getActivity() {
            return activity;
        }
        @Override
        public Object onMessage(String id, Object data) {
            return null;
        }
        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }
    }

    /**
     * Routing by page class: 0 to 4 broadcast and finish, 888 opens PayActivity, and both return
     * true. Classes 100, 101 and 1000 start Login, Register or LoginPrompt and finish, yet still
     * set the title and return false, so the web view keeps loading; e.g. class 101 opens
     * RegisterActivity and returns false. Any other class just sets the title.
     */
    public boolean initPageUrl(String url,Context mcontext) {
        boolean handled = true;
        PageDetails pageDetails = Files.getPageDetails(url);
        int pageNum = pageDetails.pageNum;
        if(pageNum >=0&&pageNum<=4){
            goIntent(pageNum);
        }else if(pageNum==888){
            readyGoThenKill(PayActivity.class);
        }
        else{
            if(pageNum==100){
                readyGoThenKill(LoginActivity.class);
            }else if(pageNum==101){
                readyGoThenKill(RegisterActivity.class);
            } else if(pageNum==1000){
                readyGoThenKill(LoginPromptActivity.class);
            }
            titleBar_title.setText(pageDetails.titleName);
            handled = false;
        }
        return handled;
    }

    public void goIntent(int pageNum){
        // Broadcasts action "com" with the page number as "name", then closes this screen.
        Intent intent = new Intent();
        intent.putExtra("name",pageNum);
        intent.setAction("com");
        sendBroadcast(intent);
        finish();
    }

    public void cleanPassword(){
        Log.e("log", "cleanPassword");
        // Logout clears only the stored mobile and password; the stored cookie stays.
        SharedPreferencesUtils.setParam(this, "mobile", "");
        SharedPreferencesUtils.setParam(this, "password", "");
    }

    public void addCart(long gosid,long gid,long period,int priceArea){
        Log.e("log", "addCart-gosid:"+gosid);
        // Broadcasts action "addCart" with the four ids; unlike goIntent it leaves this screen
        // open.
        Intent intent = new Intent();
        intent.putExtra("gosid",gosid);
        intent.putExtra("gid",gid);
        intent.putExtra("period",period);
        intent.putExtra("priceArea",priceArea);
        intent.setAction("addCart");
        sendBroadcast(intent);
    }

    /*
    * WebView listener for js
    * */

    private class JsToJavaAPI
    {
        // the bridge answers the site's own pages only, not an outside page loaded in place
        private boolean fromSite() {
            // Compares host only, ignoring case: a page at that exact host passes, a subdomain or
            // other host fails, and a null href always fails.
            return href != null && Constants.Url_Domain.equalsIgnoreCase(Uri.parse(href).getHost());
        }

        @JavascriptInterface
        public void openBrower(String url) {
            Log.e("log", "打开外部浏览器-"+url);
            if (!fromSite()) return;
            // A URL no app can open throws, which is swallowed, so nothing happens and the page is
            // not told.
            try{
                Uri uri = Uri.parse(url);
                Intent it  = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
            catch(Exception e){

            }
        }

        @JavascriptInterface
        public void WXPay(String appid, String partnerid,String prepayid,String packages,String noncestr,String timestamp,String sign) {
            Log.e("log", "java method微信支付....."+sign);
            // If registration failed or the page is outside the site the call is dropped silently,
            // with no callback to the page.
            if(regWXStatus && fromSite()) {
                wechatPay(appid, partnerid, prepayid, packages, noncestr, timestamp, sign);
            }
        }

        @JavascriptInterface
        public void WXShare(String url, String title, String msg) {
            Log.e("log", "java method 微信分享....."+url);
            if(regWXStatus && fromSite()) {
                // Always shares to the timeline, with the bundled share image as thumbnail.
                wechatShare(1, url, title, msg, R.mipmap.share);
            }
        }

        @JavascriptInterface
        public void AliPay(String orderInfo) {
            Log.e("log", "AliPay orderInfo:"+orderInfo);
            if (fromSite()) DoAliPay(orderInfo);
        }


        /*
        *   setgood for cart
        * */
        @JavascriptInterface
        public void NativeAddGCart(long gosid,long gid,long period,int priceArea) {
            // Every id must be positive; a zero or negative value in any of them drops the
            // request.
            if(gosid>0&&gid>0&&period>0&&priceArea>0&&fromSite()){
                addCart(gosid,gid,period,priceArea);
            }
        }

        /*
        *
        * 退出登录 清空密码
        * */
        @JavascriptInterface
        public void NativeLoginOut() {
            if (fromSite()) cleanPassword();
        }
    }


    protected void readyGo(Class<?> clazz){
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(this, clazz);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the target, then finishes this screen so back does not return here.
     */
    protected void readyGoThenKill(Class<?> clazz){
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        this.finish();
    }


    /**
     * A null bundle starts the target with no extras.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(this, clazz);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.finish();
    }

    /**
     * Removes session cookies, keeps persistent ones, then sets each stored pair for the URL on
     * its own: "a=1; b=2" gives setCookie(url, "a=1") and setCookie(url, "b=2"). With nothing
     * stored it changes nothing.
     */
    public static void synCookies(Context context, String url) {
        String ck = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
        if (!TextUtils.isEmpty(ck)){
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            for (String pair : ck.split(";")) { // one cookie a call
                if (!pair.trim().isEmpty()) cookieManager.setCookie(url, pair.trim());
            }
            CookieSyncManager.getInstance().sync();
        }
    }
    /**
     * 同步一下cookie
     */
    public static void synchronousWebCookies(Context context, String url, String cookies) {

        // An empty URL or cookie string leaves the cookie store untouched, so existing cookies are
        // not wiped.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies))
            return;

        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        // All cookies are dropped so only the stored pairs remain afterwards.
        cookieManager.removeAllCookie();

        // setCookie takes one cookie, so each stored name=value pair is set on its own
        for (String pair : cookies.split(";")) {
            if (pair.trim().isEmpty()) continue;
            StringBuffer sbCookies = new StringBuffer();
            // Each pair is scoped to the site domain and root path: "a=1" becomes "a=1;domain="
            // plus Constants.Url_Domain plus ";path=/;".
            sbCookies.append(pair.trim()).append(";domain=" + Constants.Url_Domain).append(";path=/;");

            cookieManager.setCookie(url, sbCookies.toString());
        }

        // Flushes the cookies so the next web view request sends them.
        CookieSyncManager.getInstance().sync();
    }

}
