/*
 * Tests FragmentC and FragmentD, the web-page fragments hosted in MainActivity's container. host
 * adds a fragment with commitNow so its view exists at once, and returns its WebView. The tests
 * then drive the shadowed WebViewClient and the js helper to call the page-facing methods. They
 * check the tabs, the activities started, shared preferences and the cart.
 */
package com.zalrador.app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.WebViewActivity;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zalrador.app.Constants.*;
import static com.zalrador.app.activity.WebViewActivityTest.js;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebFragmentsTest extends AppTest {
    MainActivity main;

    @Before public void start() { main = Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /**
     * commitNow runs the transaction synchronously, so getView is not null by the time it returns.
     */
    WebView host(Fragment f) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, f).commitNow();
        return f.getView().findViewById(R.id.cordovaview);
    }

    String title(Fragment f) { return ((TextView) f.getView().findViewById(R.id.titleBar_title)).getText().toString(); }

    // FragmentC: a site page in MainActivity; tab links switch tabs, other links open WebViewActivity; UpdateUIInfo fills the Me tab
    @Test public void fragmentCShowsPageRoutesLinksAndUpdatesMe() throws Exception {
        // Showing the Me tab first builds fg5's view, so UpdateUIInfo's effect on it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        main.getLlTabMe().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentC f = new FragmentC().setUrl(Url_Newest);
        WebView w = host(f);
        assertEquals(Url_Newest, shadowOf(w).getLastLoadedUrl());
        assertEquals("最新揭晓", title(f));
        WebViewClient c = shadowOf(w).getWebViewClient();
        // A link to the goods page switches tabs, creating fg2; the notice link instead starts
        // WebViewActivity with that url.
        c.shouldOverrideUrlLoading(w, Url_Goods);
        assertNotNull(main.fg2);
        c.shouldOverrideUrlLoading(w, Url_Notice);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Url_Notice, i.getStringExtra("url"));
        // The third argument ends up in the account preference, and the second shows as "ID: 7" on
        // the Me tab.
        js(w, "UpdateUIInfo", "Tester", "7", "500", "1", "2", "3", "黄金会员", "/images/user.png");
        assertEquals("500", SharedPreferencesUtils.getParam(main, "account", ""));
        assertTrue(texts(main.fg5.getView()).contains("ID: 7"));
    }

    // FragmentD: the cart page gets the native cart lines once loaded, and the native cart is emptied
    @Test public void fragmentDHandsNativeCartToCartPage() throws Exception {
        // Two native cart lines whose fields must reappear, in the same order, in the string
        // handed to the page.
        main.addShopToCar(new CartBean(11, 1, 2, 1));
        main.addShopToCar(new CartBean(12, 3, 4, 10));
        FragmentD f = new FragmentD().setUrl(Url_Cart);
        WebView w = host(f);
        assertEquals("购物车", title(f));
        // Finishing the page load makes FragmentD pass the lines to the page as one javascript:
        // url, with fields joined by | and lines by #. The native cart is empty afterwards.
        shadowOf(w).getWebViewClient().onPageFinished(w, Url_Cart);
        assertEquals("javascript:NativeAddCarts(\"11|1|2|1#12|3|4|10\")", shadowOf(w).getLastLoadedUrl());
        assertTrue(main.getCartBeens().isEmpty());
        // Here the second argument is saved as the mid preference.
        js(w, "UpdateUIInfo", "Tester", "8", "500", "1", "2", "3", "黄金会员", "/images/user.png");
        assertEquals("8", SharedPreferencesUtils.getParam(main, "mid", ""));
    }
}
