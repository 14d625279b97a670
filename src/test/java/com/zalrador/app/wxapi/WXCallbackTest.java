/*
 * Drives the WeChat callback screens WXEntryActivity and WXPayEntryActivity with made-up responses
 * and checks where each result ends up. A share result goes into the open WebViewActivity's page
 * as a JavaScript call. A pay result goes to PayActivity's waiting page and to a toast. Each
 * response travels in the two int extras that WXAPIFactory's handleIntent reads, so no WeChat app
 * is needed.
 */
package com.zalrador.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.PayActivity;
import com.zalrador.app.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WXCallbackTest extends AppTest {
    /**
     * Starts activity c with an intent carrying a response of the given type and errCode, runs it
     * through setup, and returns it so the caller can check isFinishing.
     */
    static <T extends Activity> T answer(Class<T> c, int type, int err) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("_wxapi_baseresp_type", type).putExtra("_wxapi_baseresp_errcode", err);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    // Share answers (type 2) reach the page as APPAPI_getAndroidWXShared(1 ok / 0 not); every answer closes the screen.
    @Test
    public void shareResultReachesPage() {
        // A WebViewActivity on the home URL must already be open, because the share result is
        // delivered to its page.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", Constants.Url_Home)).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.cordovaview));
        // Remembered so the check below can show that the type 1 answer loads nothing new.
        String before = page.getLastLoadedUrl();
        assertTrue(answer(WXEntryActivity.class, 1, 0).isFinishing());
        assertEquals(before, page.getLastLoadedUrl());
        assertTrue(answer(WXEntryActivity.class, 2, 0).isFinishing());
        assertEquals("javascript:APPAPI_getAndroidWXShared(1)", page.getLastLoadedUrl());
        assertTrue(answer(WXEntryActivity.class, 2, -2).isFinishing());
        assertEquals("javascript:APPAPI_getAndroidWXShared(0)", page.getLastLoadedUrl());
    }

    // Pay answers (type 5) hide PayActivity's waiting page with 支付成功 / 支付失败; other types are left alone.
    @Test
    public void payResultReachesPayActivity() {
        Robolectric.buildActivity(PayActivity.class).setup();
        // The toast count is taken first, so the check below can show that the type 1 answer adds
        // no toast.
        int toasts = ShadowToast.shownToastCount();
        // showWaitingPage and loading are static, so the callback screen reaches them without
        // holding the PayActivity instance.
        PayActivity.showWaitingPage();
        // A non-pay answer leaves WXPayEntryActivity open, unlike WXEntryActivity, which closes on
        // every answer.
        assertFalse(answer(WXPayEntryActivity.class, 1, 0).isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(answer(WXPayEntryActivity.class, 5, 0).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, PayActivity.loading.getVisibility());
        // Shown again so the failure case can be seen to hide the page as well.
        PayActivity.showWaitingPage();
        assertTrue(answer(WXPayEntryActivity.class, 5, -1).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, PayActivity.loading.getVisibility());
    }
}
