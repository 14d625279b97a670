/*
 * Tests WebViewActivity, the in-app page screen opened with a "url" extra. It covers titles, link
 * routing to native screens and MainActivity tabs, the resource cache, the "androidAPI" page
 * bridge and cookie hand-over. open builds the activity on a URL, and tab reads the last "com"
 * broadcast meant for MainActivity. js calls the bridge by method name and is shared with
 * WapViewActivityTest.
 */
package com.zalrador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalrador.app.AppTest;
import com.zalrador.app.R;
import com.zalrador.app.utils.DownThread;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static com.zalrador.app.Constants.Url_Web_Host;
import static com.zalrador.app.Constants.Url_WebView_Jump;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {
    /**
     * Short alias for the site host that all page URLs here are built on.
     */
    static final String H = Url_Web_Host;

    static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    static WebView web(Activity a) { return a.findViewById(R.id.cordovaview); }

    static String title(Activity a) { return ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString(); }

    static String next(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    static int tab() {
        List<Intent> l = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the tab switch; -1 means it carried no name extra.
        Intent i = l.get(l.size() - 1);
        assertEquals("com", i.getAction());
        return i.getIntExtra("name", -1);
    }

    /** Calls a method of the page bridge "androidAPI" as the page's script would. */
    public static void js(WebView v, String name, Object... args) throws Exception {
        Object api = shadowOf(v).getJavascriptInterface("androidAPI");
        // getMethods lists public methods, and every one with that name is invoked with the same
        // arguments. The arguments must convert to its parameter types, or invoke throws
        // IllegalArgumentException.
        for (Method m : api.getClass().getMethods()) if (m.getName().equals(name)) { m.setAccessible(true); m.invoke(api, args); }
    }

    // page under its title; links keep the screen; back goes back, else home
    @Test public void showsPageAndFollowsLinks() {
        WebViewActivity a = open(H + "/m/member/set.html");
        WebView w = web(a);
        assertEquals(H + "/m/member/set.html", shadowOf(w).getLastLoadedUrl());
        assertEquals("设置帮助", title(a));
        // false means the WebView loads the link itself; the title still follows the new page.
        assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, H + "/m/member/orderDetailCodes-3.html"));
        assertEquals("夺宝号码", title(a));
        a.JumpUrl(H + "/m/notice.html");
        // JumpUrl first loads the Url_WebView_Jump page, and the target is passed to its jump
        // script only after that page reports finished.
        assertEquals(Url_WebView_Jump, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onPageFinished(w, Url_WebView_Jump);
        assertEquals("javascript:jump(\"" + H + "/m/notice.html\")", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).setCanGoBack(true);
        a.findViewById(R.id.top_bar_back).performClick();
        // With history, back calls goBack; without it, the activity sends tab 0 and finishes.
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        a.findViewById(R.id.top_bar_back).performClick();
        assertEquals(0, tab());
        assertTrue(a.isFinishing());
    }

    // special pages: tab pages switch MainActivity's tab, others open native screens; home by section
    @Test public void routesSpecialPages() {
        WebViewActivity a = open(H + "/m/notice.html");
        WebView w = web(a);
        WebViewClient c = shadowOf(w).getWebViewClient();
        // true means the activity handled the link: the cart page switches MainActivity to tab 3
        // and closes this screen.
        assertTrue(c.shouldOverrideUrlLoading(w, H + "/m/member/cartdetail.html"));
        assertEquals(3, tab());
        assertTrue(a.isFinishing());
        assertTrue(c.shouldOverrideUrlLoading(w, H + "/m/member/recharge.html"));
        assertEquals(PayActivity.class.getName(), next(a));
        // Each row pairs a page name under /m/ with the activity it must open.
        String[][] pages = {{"login", "LoginActivity"}, {"reg", "RegisterActivity"}, {"loginprompt", "LoginPromptActivity"}};
        for (String[] p : pages) {
            c.shouldOverrideUrlLoading(w, H + "/m/" + p[0] + ".html");
            assertEquals("com.zalrador.app.activity." + p[1], next(a));
        }
        // The home button depends on the current page: from member/info.html it sends tab 4, and
        // from a goods detail page it sends tab 0.
        c.onPageStarted(w, H + "/m/member/info.html", null);
        a.findViewById(R.id.top_bar_home).performClick();
        assertEquals(4, tab());
        c.onPageStarted(w, H + "/m/goods/detail-1-1.html", null);
        a.findViewById(R.id.top_bar_home).performClick();
        assertEquals(0, tab());
    }

    // cache: listed html, css and images download on first use, then come from the cache
    @Test public void cachesResources() throws Exception {
        WebViewActivity a = open(H + "/m/notice.html");
        WebView w = web(a);
        WebViewClient c = shadowOf(w).getWebViewClient();
        String[] urls = {H + "/m/index.html", H + "/m/css/app.css", H + "/images/slide1.png", H + "/m/notice.html"};
        // null leaves the fetch to the WebView. A first request for a listed resource also starts
        // a DownThread to cache it.
        for (String u : urls) assertNull(c.shouldInterceptRequest(w, u));
        // Joining every live DownThread makes sure the cache is filled before it is read.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof DownThread) t.join();
        // The \A delimiter makes the whole cached body one token, so the heading can be searched
        // in it.
        assertTrue(new Scanner(c.shouldInterceptRequest(w, urls[0]).getData(), "UTF-8").useDelimiter("\\A").next().contains("<h1>首页</h1>"));
        assertEquals("text/css", c.shouldInterceptRequest(w, urls[1]).getMimeType());
        assertEquals("image/png", c.shouldInterceptRequest(w, urls[2]).getMimeType());
        // notice.html is not on the list, so it is not served from the cache and no download of it
        // reached the site.
        assertNull(c.shouldInterceptRequest(w, urls[3]));
        assertFalse(site.requests().contains("/m/notice.html"));
    }

    // bridge: browser, pay result to the page, cart line to MainActivity, logout clears the account
    @Test public void bridgeServesThePage() throws Exception {
        // MainActivity must exist to receive the cart broadcast. The saved mobile and password let
        // the logout call be checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesUtils.setParam(main, "mobile", "13800138000");
        SharedPreferencesUtils.setParam(main, "password", "abc123");
        WebViewActivity a = open(H + "/m/notice.html");
        WebView w = web(a);
        js(w, "openBrower", "http://pay.example/x");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://pay.example/x", i.getDataString());
        // Without the messenger client, neither call opens an activity.
        js(w, "WXPay", "a", "b", "c", "d", "e", "f", "g");
        js(w, "WXShare", "u", "t", "m");
        assertNull(shadowOf(a).getNextStartedActivity());
        js(w, "AliPay", "order");
        // PayTask's default answer gives the page 0; after resultStatus "9000" is set, the next
        // call reports 1.
        waitFor(() -> "javascript:APPAPI_getAndroidAliPayed(0)".equals(shadowOf(w).getLastLoadedUrl()));
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        js(w, "AliPay", "order");
        waitFor(() -> "javascript:APPAPI_getAndroidAliPayed(1)".equals(shadowOf(w).getLastLoadedUrl()));
        // The two adds differ only in the first argument, and the one with 0 is dropped. That
        // leaves one line with count 1, where a merge would have given count 2.
        js(w, "NativeAddGCart", 5L, 2L, 3L, 1);
        js(w, "NativeAddGCart", 0L, 2L, 3L, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getCartBeens().size());
        assertEquals(1, main.getCartBeens().get(0).getCount());
        assertEquals("1", ((TextView) main.findViewById(R.id.text_cart_count)).getText().toString());
        js(w, "NativeLoginOut");
        // Logout stores empty strings, so the "x" default is never returned.
        assertEquals("", SharedPreferencesUtils.getParam(main, "mobile", "x"));
        assertEquals("", SharedPreferencesUtils.getParam(main, "password", "x"));
        // an outside page loaded in place gets no bridge
        SharedPreferencesUtils.setParam(main, "password", "abc123");
        // Once a page outside the site host has started, bridge calls have no effect.
        shadowOf(w).getWebViewClient().onPageStarted(w, "http://other.example/a.html", null);
        js(w, "NativeLoginOut");
        js(w, "openBrower", "http://pay.example/x");
        assertEquals("abc123", SharedPreferencesUtils.getParam(main, "password", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // cookies: the saved cookie goes into the web view; the login page's cookie is saved back
    @Test public void syncsCookies() {
        // The saved cookie string holds two pairs, and both must land in the CookieManager for the
        // site URL.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "cookie", "sid=abc; uid=7");
        WebViewActivity a = open(H + "/m/notice.html");
        assertTrue(CookieManager.getInstance().getCookie(H + "/m/notice.html").contains("sid=abc"));
        assertTrue(CookieManager.getInstance().getCookie(H + "/m/notice.html").contains("uid=7"));
        CookieManager.getInstance().setCookie(H + "/m/login.html", "sid=new");
        // Finishing the login page copies the CookieManager's cookie string back into preferences
        // unchanged.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), H + "/m/login.html");
        assertEquals(CookieManager.getInstance().getCookie(H + "/m/login.html"), SharedPreferencesUtils.getParam(a, "cookie", ""));
        assertTrue(((String) SharedPreferencesUtils.getParam(a, "cookie", "")).contains("sid=new"));
    }
}
