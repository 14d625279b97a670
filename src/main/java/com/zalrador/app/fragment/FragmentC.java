/*
 * Hosts a Cordova web view as a fragment inside MainActivity, loading the page given through
 * setUrl and acting as the CordovaInterface that plugins use for activity results and a thread
 * pool. onCreateView inflates through a CordovaContext wrapper, then sets up the cache
 * directories, the loading GIF and the web view in that order, because the web client's cache
 * lookups read cachePath and filePath. The web client shows and hides a loading overlay around
 * each page, saves the site cookie once, serves cached files from disk or starts a background
 * download, and sends every link click to initPageUrl. Page scripts reach Java through JsToJavaAPI
 * under the name androidAPI.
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
import android.webkit.WebSettings;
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
import com.zalrador.app.entity.FileDetails;
import com.zalrador.app.entity.PageDetails;
import com.zalrador.app.utils.DownThread;
import com.zalrador.app.utils.Files;
import com.zalrador.app.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class FragmentC extends Fragment implements CordovaInterface {
    private  View rootView;
    /**
     * Static, so each newly created FragmentC replaces the previous web view here, and other
     * classes reach the latest one through this field.
     */
    public static CordovaWebView cordWebView;
    private LinearLayout loading;
    private GifView imgLoading;
    private MainActivity mMainActivity;
    private String cachePath;
    private String filePath;
    public String url;
    private TextView titleBar_title;
    private ImageView titleBar_refresh;


    /**
     * Must be called before the view is created, because onCreateView ends by loading this url;
     * returns this so the call can be chained.
     */
    public FragmentC setUrl(String url){
        this.url = url;
        return  this;
    }

    /**
     * The plugin waiting for an activity result, set by either startActivityForResult or
     * setActivityResultCallback.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainActivity = (MainActivity) getActivity();
        // Cloning the inflater onto a CordovaContext gives the CordovaWebView in the layout a
        // context that implements CordovaInterface.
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

        Config.init(mMainActivity);

        // Order matters: initCordWebView sets the app cache path from cachePath and ends by
        // loading the url.
        initCachePath();
        initLoading();
        initCordWebView();

        return rootView;
    }

    public void initCachePath(){
        // cachePath receives general cached files and filePath, an images subdirectory, receives
        // images; getWebResourceResponse accepts only paths inside these two.
        cachePath = WapViewActivity.getCacheDirectory( getActivity(),"").getAbsolutePath();
        filePath = WapViewActivity.getCacheDirectory( getActivity(),"images").getAbsolutePath(); // 存放在images目录
    }

    public  void initLoading(){
        // Layout widths outside 60 to 300 pixels, including MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2), fall back to 150, and the GIF is always drawn square, so a width of 400 gives a
        // 150 by 150 animation.
        int width = imgLoading.getLayoutParams().width;
        if( width < 60 || width > 300){
            width = 150;
        }
        int height = width;
        imgLoading.setShowDimension(width, height);
        imgLoading.setGifImage(R.mipmap.loading);
    }


    public void initCordWebView(){

        cordWebView.setWebViewClient(new CordovaWebViewClient(new CordovaContext(getActivity()), cordWebView) {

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

                // A stored cookie is never overwritten here: only a page load that finds none
                // copies the WebView's cookie for that URL into preferences, where
                // BaseFragment.request and synCookies read it.
                String ck = (String) SharedPreferencesUtils.getParam(FragmentC.this.getActivity(), "cookie", "");
                Log.e("log","FragmentC onPageFinished ck empty:"+TextUtils.isEmpty(ck));
                // 尚未保存cookie时，从WebView中取出并保存
                if(TextUtils.isEmpty(ck)){
                    CookieManager cookieManager = CookieManager.getInstance();
                    String CookieStr = cookieManager.getCookie(url);
                    Log.e("log","FragmentC cookie empty:"+TextUtils.isEmpty(CookieStr));

                    // Skips both an empty result and the literal string "null".
                    if (!TextUtils.isEmpty(CookieStr) && !"null".equals(CookieStr)) {
                        SharedPreferencesUtils.setParam(FragmentC.this.getActivity(),"cookie",CookieStr);
                    }

                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("log","shouldOverrideUrlLoading...");
                // Every navigation is handled natively, and returning true keeps the WebView from
                // loading the link itself, so a link either switches tabs or opens a new activity;
                // a negative page number does nothing.
                initPageUrl(url, mMainActivity);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the overlay on a load error as well, so it does not stay visible over a
                // failed page.
                hideWaitingPage();
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A cached copy on disk is served directly; null means there is no local copy, and
                // the default handling fetches the resource from the network.
                WebResourceResponse webResourceResponse = getWebResourceResponse(url);
                if (webResourceResponse == null) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!FragmentC.this.url.equals(FragmentC.this.url)) {
                    view.stopLoading();
                }
                String uri = request.getUrl().toString();
                WebResourceResponse webResourceResponse = getWebResourceResponse(uri);
                if (webResourceResponse == null) {
                    webResourceResponse = super.shouldInterceptRequest(view, request);
                }
                return webResourceResponse;
            }


        });

        // Turns on the app cache at cachePath, DOM storage, database storage and file access, and
        // appends a fixed marker to the default user agent string.
        cordWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        cordWebView.getSettings().setAppCachePath(cachePath);
        cordWebView.getSettings().setDomStorageEnabled(true);
        cordWebView.getSettings().setDatabaseEnabled(true);
        cordWebView.getSettings().setAppCacheEnabled(true);
        cordWebView.getSettings().setAllowFileAccess(true);
        cordWebView.getSettings().setLoadsImagesAutomatically(true);
        String ua = cordWebView.getSettings().getUserAgentString();
        cordWebView.getSettings().setUserAgentString(ua+";TAOBAODB_ANDROID_APP");

        // Page scripts call these methods as androidAPI; from Android 4.2 on, only methods
        // annotated with @JavascriptInterface are reachable.
        cordWebView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");
        loadUrl();
    }


    /**
     * Maps a URL to a local path through Files. An existing file is streamed back with a content
     * type derived from its type and extension; a missing one starts a background download and
     * returns null, so the page still gets the resource from the network this time and can be
     * served from disk on a later request.
     */
    private WebResourceResponse getWebResourceResponse(String url) {
        FileDetails files = Files.getUrlFileDetails(url);
        String type = files.urlfiletype;
        String savename = files.urlfilename;
        String hz = files.urlfilehz;
        String fullPath = Files.getSaveFullPath(url, savename, type, cachePath, filePath);
        if (fullPath != "") {
            File cacheFile = new File(fullPath);
            // A path whose canonical form lies outside both cache directories, for example a name
            // containing ../ segments, is neither served nor downloaded.
            if (!isInsideDir(new File(cachePath), cacheFile) && !isInsideDir(new File(filePath), cacheFile)) {
                return null;
            }
            if (cacheFile.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(cacheFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String contentType = Files.getContentType(type, hz);
                return new WebResourceResponse(contentType, "utf-8", is);
            } else {
                String saveDir = (type == "img") ? filePath : cachePath;
                // Checked separately because the download target is savename joined to saveDir,
                // not the fullPath checked above; a null savename skips the download.
                if (savename != null && isInsideDir(new File(saveDir), new File(saveDir, savename))) {
                    threadDownLoad(url, savename, saveDir);
                }
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolves .. segments and symbolic links, and adds a
     * separator before the prefix test, so /cache/images2 does not count as inside /cache/images.
     * The directory itself counts as inside, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dirPath) || path.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showWaitingPage(){
        loading.setVisibility(View.VISIBLE);
    }

    private void hideWaitingPage(){
        loading.setVisibility(View.GONE);
    }


    public  void loadUrl(){
        if(url == Constants.Url_Newest){
            titleBar_title.setText("最新揭晓");
        }else if(url == Constants.Url_Cart){
            titleBar_title.setText("购物车");
        }else{
            titleBar_title.setText("");
        }
        Log.e("log","loadUrl:"+url);
        cordWebView.loadUrl(url);
    }



    @Override
    public void onDestroy() {
        // Guarded because pluginManager can be null; when it is set, the plugins get their destroy
        // callback before the fragment goes.
        if(cordWebView.pluginManager != null) {
            cordWebView.pluginManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Each call starts its own DownThread instead of using threadPool, so a page with many
     * uncached resources starts that many threads.
     */
    public void threadDownLoad(String urlString, String filename, String savePath) {
        Thread thread = new DownThread(urlString, filename, savePath);
        thread.start();
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Saves the current keepRunning in activityResultKeepRunning; keepRunning becomes false
        // only when a plugin is waiting for the result.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        if(command != null) {
            this.keepRunning = false;
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        this.activityResultCallback = cordovaPlugin;
    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Lets the inflater and the web view client receive a CordovaInterface. getActivity returns
     * the wrapped activity, the activity-result calls do nothing, and each wrapper has its own
     * cached thread pool, separate from the fragment's. onCreateView creates two of these
     * wrappers, one for the inflater and one for the client.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {

        Activity activity;
        public CordovaContext(Activity base) {
            // Wraps base.getBaseContext() rather than the activity, so calls made through this
            // context reach the base context, while getActivity still returns the activity.
            super(base.getBaseContext());
            this.activity = base;
        }
        @Override
        public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {}
        @Override
        public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        }
        @Override
        public Activity getActivity() {
            return activity;
        }
        @Override
        public Object onMessage(String s, Object o) {
            return null;
        }
        protected final ExecutorService threadPool = Executors.newCachedThreadPool();
        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }



    }


    private class JsToJavaAPI {
        // 跳转网址
        @JavascriptInterface
        public void openBrower(String url) {
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception e) {
                Log.e("log", "openBrower failed: " + url, e);
            }
        }

        // 通知购物车统计数量
        @JavascriptInterface
        public void CartCounts(String c){
              // Only logs the count; nothing else receives it.
              Log.e("log", "购物车统计-"+ c);
        }

        @JavascriptInterface
        public void UpdateUIInfo(String nickname,String mid,String account,String stoneUsable,String lotteryUsable,String commissionUsable,String grade,String headpic){
            // Runs on the JavaScript bridge thread rather than the UI thread and passes every
            // value to MeFragment.saveUserInfo unchanged.
            MeFragment.saveUserInfo(mMainActivity, nickname, mid, account, stoneUsable, lotteryUsable, commissionUsable, grade, headpic);
        }
    }


    /**
     * Unlike the BaseFragment version, every number above 4 opens WebViewActivity with the URL in
     * the "url" extra, started from the given context, and negative numbers do nothing. For
     * example, pageNum 2 clicks the newest tab and 100 opens the URL in a web view.
     */
    public void initPageUrl(String url, Context context){
        PageDetails pageDetails = Files.getPageDetails(url);
        int pageNum = pageDetails.pageNum;

        if(pageNum >= 0 &&  pageNum <= 4){
            switch(pageNum){
                case 0: //首页
                    mMainActivity.getLlTabHome().performClick();
                    break;
                case 1:
                    mMainActivity.getLlAllGoods().performClick();
                    break;
                case 2: //最新揭晓
                    mMainActivity.getLlTabNewest().performClick();
                    break;
                case 3: //购物车
                    mMainActivity.getLlTabCart().performClick();
                    break;
                case 4: //我的
                    mMainActivity.getLlTabMe().performClick();
                    break;
            }
        }else if(pageNum > 4){
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /*
     * 同步cookie
     */
    public static void synCookies(Context context, String url) {
        // Copies the cookie saved under "cookie" back into the WebView's CookieManager for url;
        // with nothing saved it returns without touching the existing cookies.
        String ck = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
        if(!TextUtils.isEmpty(ck)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            for (String pair : ck.split(";")) { // one cookie a call
                // Blank pieces, such as the one after a trailing semicolon, are skipped; "a=1;
                // b=2" produces two setCookie calls, with a=1 and b=2.
                if (!pair.trim().isEmpty()) cookieManager.setCookie(url, pair.trim());
            }
            // getInstance only works after the createInstance call above, which is why that call
            // comes first in this method.
            CookieSyncManager.getInstance().sync();
        }
    }


}
