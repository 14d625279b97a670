/*
 * Hosts a Cordova web view in a fragment that loads the URL given to setUrl, with a title chosen
 * from that URL, a GIF loading overlay and a custom WebViewClient. The client serves resource
 * requests from local cache files or starts background downloads. It sends link navigation to
 * MainActivity tabs or to a separate activity, saves the first page cookie into preferences, and
 * pushes cart items queued on MainActivity into the page when the cart URL finishes loading. A
 * JavaScript bridge named androidAPI lets the page save user info and open external links. setUrl
 * must run before the view is created, because onCreateView ends by loading url. cordWebView is
 * static, so the static helpers reach the most recently created view.
 */
package com.zalrador.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.WapViewActivity;
import com.zalrador.app.activity.WebViewActivity;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.entity.FileDetails;
import com.zalrador.app.entity.PageDetails;
import com.zalrador.app.utils.DownThread;
import com.zalrador.app.utils.Files;
import com.zalrador.app.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class FragmentD extends Fragment implements CordovaInterface {
    /**
     * Page that loadUrl opens; it is also compared with the constants to pick the title.
     */
    public String url;

    /**
     * Scratch buffer used only inside NativeAddCarts and reset to empty after every call.
     */
    String cartStrs = "";

    /**
     * Returns this so it can be chained after construction; it must be called before onCreateView,
     * which loads url.
     */
    public FragmentD setUrl(String s) {
        url = s;
        return this;
    }

    /**
     * Shared by all instances and overwritten by each onCreateView, so the static
     * DoWebViewJSGetCart targets the newest view.
     */
    public static CordovaWebView cordWebView;

    private View rootView;
    private LinearLayout loading;
    private GifView imgLoading;
    private TextView titleBar_title;
    private ImageView titleBar_refresh;
    /**
     * cachePath holds general cached files and the app cache, while filePath is the images
     * subdirectory.
     */
    private String cachePath, filePath;

    private MainActivity mMainActivity;
    /**
     * Methods exposed to page JavaScript under the name androidAPI; the WebView calls them on a
     * background thread, not the UI thread.
     */
    private class JsToJavaAPI {
        @JavascriptInterface
        public void UpdateUIInfo(String nickname, String mid, String account, String stoneUsable, String lotteryUsable, String commissionUsable,  String grade,String headpic) {
            // Forwards every field unchanged, with the main activity as context.
            MeFragment.saveUserInfo(mMainActivity, nickname, mid, account, stoneUsable, lotteryUsable, commissionUsable, grade, headpic);
        }

        @JavascriptInterface
        public void openBrower(String s) {
            try {
                // The intent is marked browsable and has its component and selector cleared, so it
                // resolves only through ordinary browsable filters; any failure, such as a bad URI
                // or no handler, is swallowed and the page gets no signal.
                Uri uri = Uri.parse(s);
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                it.setComponent(null);
                it.setSelector(null);
                startActivity(it);
            } catch (Exception e) {
            }

        }

        @JavascriptInterface
        public void CartCounts(String s) {
            // Only logs the count the page sends.
            Log.e("log","购物车统计-"+s);
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws.
        mMainActivity = (MainActivity) getActivity();
        // The inflater is cloned with a CordovaContext, so the CordovaWebView in the layout is
        // built on a context that implements CordovaInterface.
        rootView = inflater.cloneInContext(new CordovaContext(mMainActivity)).inflate(R.layout.fragment_c, container, false);
        cordWebView = (CordovaWebView) rootView.findViewById(R.id.cordovaview);
        loading = (LinearLayout) rootView.findViewById(R.id.loading);
        imgLoading = (GifView) rootView.findViewById(R.id.image_loading);

        titleBar_title = (TextView) rootView.findViewById(R.id.titleBar_title);
        titleBar_refresh = (ImageView) rootView.findViewById(R.id.titleBar_refresh);
        titleBar_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("log","cordWebView.reload()");
                cordWebView.reload();
            }
        });

        // Cordova configuration is initialised before the web view is configured and loaded.
        Config.init(mMainActivity);
        // Paths must be set before initCordWebView, which uses them for the app cache and for
        // request interception.
        initCachePath();
        initLoading();
        initCordWebView();
        return rootView;
    }

    public void initCachePath(){
        cachePath = WapViewActivity.getCacheDirectory(getActivity(), "").getAbsolutePath();
        filePath = WapViewActivity.getCacheDirectory(getActivity(), "images").getAbsolutePath();
    }

    public void initLoading(){
        int width = imgLoading.getLayoutParams().width;
        // Widths outside 60 to 300, including negative layout constants such as wrap_content, fall
        // back to 150; for example 400 becomes a 150 by 150 square.
        if (width < 60 || width > 300)width = 150;
        int height = width;
        imgLoading.setShowDimension(width, height);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    public void initCordWebView(){
        // The client gets its own CordovaContext, separate from the one used for inflation.
        cordWebView.setWebViewClient(  new CordovaWebViewClient(new CordovaContext(getActivity()),cordWebView)  {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("log","FragmentC onPageStarted.....");
                showWaitingPage();
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("log","FragmentC onPageFinished...");
                hideWaitingPage();
                // A cookie is stored only while none is saved yet, so the first non-empty cookie
                // wins; the literal text null is also rejected.
                String ck = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
                Log.e("log","FragmentC onPageFinished ck:"+(TextUtils.isEmpty(ck) ? "empty" : "set"));
                if (TextUtils.isEmpty(ck)) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    String CookieStr = cookieManager.getCookie(url);
                    Log.e("log","FragmentC cookie:"+(CookieStr == null ? "null" : "present"));
                    if (!TextUtils.isEmpty(CookieStr) && !"null".equals(CookieStr)) {
                        SharedPreferencesUtils.setParam(getActivity(), "cookie", CookieStr);
                    }
                }

                // When the cart page finishes, the cart items queued on MainActivity are sent into
                // it and the list is cleared so a reload does not add them again.
                if (Constants.Url_Cart.equals(url)) {
                    if(mMainActivity.getCartBeens().size()>0) {
                        Log.e("log","FragmentC onPageFinished NativeAddCarts:"+ mMainActivity.getCartBeens().size());
                        NativeAddCarts(mMainActivity.getCartBeens());
                        mMainActivity.getCartBeens().clear();
                    }
                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("log","shouldOverrideUrlLoading...");
                // Every navigation is consumed by returning true, so the WebView never follows
                // links itself; initPageUrl switches tabs or opens a new activity, and URLs with a
                // negative page number go nowhere.
                initPageUrl(url, mMainActivity);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the overlay so it does not stay up after a failed load.
                hideWaitingPage();
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null result from the cache lookup falls back to Cordova's default handling.
                WebResourceResponse response = getWebResourceResponse(url);
                if(response == null)response = super.shouldInterceptRequest(view, url);
                return response;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if(!FragmentD.this.url.equals(FragmentD.this.url))view.stopLoading();
                // The newer overload takes the URL from the request and follows the same cache
                // path as the string overload.
                String url = request.getUrl().toString();
                WebResourceResponse response = getWebResourceResponse(url);
                if(response == null)response = super.shouldInterceptRequest(view, request);
                return response;
            }

        });

        cordWebView.getSettings().setCacheMode(cordWebView.getSettings().LOAD_DEFAULT);
        cordWebView.getSettings().setAppCachePath(cachePath);
        cordWebView.getSettings().setDomStorageEnabled(true);
        cordWebView.getSettings().setDatabaseEnabled(true);
        // App cache, DOM storage and databases are enabled with the app cache stored under
        // cachePath.
        cordWebView.getSettings().setAppCacheEnabled(true);
        cordWebView.getSettings().setAllowFileAccess(true);

        cordWebView.getSettings().setLoadsImagesAutomatically(true);

        String ua = cordWebView.getSettings().getUserAgentString();

        // The page and server see the default user agent with a fixed suffix appended.
        cordWebView.getSettings().setUserAgentString(ua+";TAOBAODB_ANDROID_APP");
      
        // Page script reaches the JsToJavaAPI methods as properties of androidAPI.
        cordWebView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");

        // Loading happens last, after the client, settings and bridge are in place.
        loadUrl();
    }
    public void DoWebViewJSAddCart(long gosid,long gid,long periodCurrent,long priceArea) {
            // Builds a javascript: URL that calls NativeAddCart; for example arguments 5, 7, 3, 10
            // give javascript:NativeAddCart(5,7,3,10).
            String url = "javascript:NativeAddCart(" + gosid + "," + gid + "," + periodCurrent +"," + priceArea +")";
            Log.e("log",url);
            cordWebView.loadUrl(url);
    }
    public void NativeAddCarts(ArrayList<CartBean> datas) {
            for(CartBean data : datas){
                // Each bean becomes gosid|gid|periodCurrent|priceArea followed by #; for two beans
                // (1,2,3,4) and (5,6,7,8) the string becomes 1|2|3|4#5|6|7|8 once the trailing #
                // is cut.
                cartStrs = cartStrs + data.getGosid() + "|" + data.getGid() + "|" + data.getPeriodCurrent() +"|" + data.getPriceArea() + "#";
            }
            // An empty list leaves cartStrs empty, so no script is run.
            if(!TextUtils.isEmpty(cartStrs)){
                cartStrs = cartStrs.substring(0,cartStrs.length()-1);
                String url = "javascript:NativeAddCarts(\"" + cartStrs + "\")";
                Log.e("log",url);
                cordWebView.loadUrl(url);
            }
        cartStrs = "";
    }

    /**
     * Needs onCreateView to have set cordWebView first; it runs getCartCounts in the page.
     */
    public static void DoWebViewJSGetCart() {
        String url = "javascript:getCartCounts()";
        cordWebView.loadUrl(url);
    }

    // Serves a locally cached copy of the resource, or starts downloading it for next time.
    private WebResourceResponse getWebResourceResponse(String url) {
        // Files splits the URL into a type, a save name and the extension part hz.
        FileDetails files = Files.getUrlFileDetails(url);
        String type = files.urlfiletype;
        String savename = files.urlfilename;
        String hz = files.urlfilehz;

        // Files picks the full path from the name and type, under either cachePath or filePath.
        String fullPath = Files.getSaveFullPath(url, savename, type, cachePath, filePath);
        if(fullPath!=""){
            File cacheFile = new File(fullPath);
            // An existing file is streamed back with a content type that Files derives from type
            // and hz, and the WebView reads the stream.
            if(cacheFile.exists()){
                InputStream is = null;
                try {
                    is = new FileInputStream(cacheFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String contentType = Files.getContentType(type,hz);
                return  new WebResourceResponse(contentType, "utf-8", is);
            }else {
                // On a miss this request still returns null and loads from the network, while a
                // download fills the cache for later requests; images go under filePath and other
                // types under cachePath.
                threadDownLoad(url,savename,(type=="img")?filePath:cachePath);
            }

        }
        return null;
    }
    private void showWaitingPage(){
        loading.setVisibility(View.VISIBLE);
    }

    private void hideWaitingPage(){
        loading.setVisibility(View.GONE);
    }
    public void loadUrl(){
        // Picks a fixed title for the newest and cart URLs and a blank title for any other.
        if(url == Constants.Url_Newest) {
            titleBar_title.setText("最新揭晓");
        } else if(url == Constants.Url_Cart) {
            titleBar_title.setText("购物车");
        } else  {
            titleBar_title.setText("");
        }
        Log.e("log","loadUrl:"+url);
        cordWebView.loadUrl(url);
    }
    @Override
    public void onDestroy() {
        // The plugin manager may be absent if Cordova never set one up; plugins are destroyed
        // before the fragment.
        if (cordWebView.pluginManager != null) {
            cordWebView.pluginManager.onDestroy();
        }
        super.onDestroy();
    }

    protected boolean activityResultKeepRunning;

    /**
     * Starts true; startActivityForResult saves it into activityResultKeepRunning and clears it
     * while a plugin waits for a result.
     */
    protected boolean keepRunning = true;

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {
        // Records the plugin that asked, so a later activity result can be routed to it.
        this.activityResultCallback = cordovaPlugin;
        this.activityResultKeepRunning = this.keepRunning;
        if (cordovaPlugin != null) {
            this.keepRunning = false;
        }
        super.startActivityForResult(intent, i);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        this.activityResultCallback = cordovaPlugin;
    }

    protected CordovaPlugin activityResultCallback = null;

    /**
     * One pool per fragment, handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public void threadDownLoad(String url, String name, String path){
        // Each download runs on its own new thread, not on threadPool.
        Thread downThread = new DownThread(url, name, path);
        downThread.start();
    }

    /**
     * Wraps the activity's base context but keeps the activity for getActivity; its
     * activity-result methods are empty.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface{
        Activity activity;
        public CordovaContext(Activity base) {
            super(base.getBaseContext());
            this.activity = base;
        }

        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object onMessage(String s, Object o) {
            return null;
        }

        /**
         * Each CordovaContext gets its own pool, so inflation and the web view client each create
         * one.
         */
        protected final ExecutorService threadPool = Executors.newCachedThreadPool();

        @Override
        public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        }

        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }

    }

    /**
     * Page numbers 0 to 4 select tabs by simulating a click, so 3 opens the cart tab; numbers
     * above 4 open WebViewActivity with the URL as the url extra, and negative numbers do nothing.
     */
    public void initPageUrl(String url, Context mContext){
        PageDetails pageDetails = Files.getPageDetails(url);
        int pageNum = pageDetails.pageNum;
        if(pageNum >=0 && pageNum<=4){
            switch (pageNum){
                case 0:
                    mMainActivity.getLlTabHome().performClick();
                    break;
                case 1:
                    mMainActivity.getLlAllGoods().performClick();
                    break;
                case 2:
                    mMainActivity.getLlTabNewest().performClick();
                    break;
                case 3:
                    mMainActivity.getLlTabCart().performClick();
                    break;
                case 4:
                    mMainActivity.getLlTabMe().performClick();
                    break;
            }
        } else if(pageNum>4){
            Intent it = new Intent(mContext, WebViewActivity.class);
            it.putExtra("url",url);
            mContext.startActivity(it);
        }
    }

    /**
     * Copies the saved cookie string into the CookieManager for url, only when one is saved;
     * session cookies are removed first so stale ones do not mix with the restored ones.
     */
    public static void synCookies(Context context, String url) {
        String ck = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
        if (!TextUtils.isEmpty(ck)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            String newCookie = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
            for (String pair : newCookie.split(";")) { // one cookie a call
                if (!pair.trim().isEmpty()) cookieManager.setCookie(url, pair.trim());
            }
            // Flushes the cookie changes through the sync manager created above.
            CookieSyncManager.getInstance().sync();
        }
    }

}
