/*
 * Tests WapViewActivity, which shows the wap site in one WebView under two title bars above a
 * bottom tab bar. open builds the activity for every test. Tests drive it by clicking views or by
 * calling the WebViewClient's callbacks directly, then read what was loaded from the WebView
 * shadow. The js helper from WebViewActivityTest calls the page bridge.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static com.zalrador.app.Constants.*;
import static com.zalrador.app.activity.WebViewActivityTest.js;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WapViewActivityTest extends AppTest {
    ActivityController<WapViewActivity> c;
    WapViewActivity a;
    WebView w;

    @Before public void open() {
        c = Robolectric.buildActivity(WapViewActivity.class).setup();
        a = c.get();
        w = a.findViewById(R.id.cordovaWapView);
    }

    /**
     * The last URL handed to loadUrl, read as the page the activity chose.
     */
    String url() { return shadowOf(w).getLastLoadedUrl(); }

    /**
     * Returns the URL loaded as a result of the click.
     */
    String click(int id) { a.findViewById(id).performClick(); return url(); }

    TextView text(int id) { return a.findViewById(id); }

    // the wap home loads; tabs and the bar's notice, FAQ, home and back buttons load their pages
    @Test public void tabsAndBarButtonsLoadPages() {
        assertEquals(Url_wap_Home, url());
        assertEquals(Url_wap_Goods, click(R.id.id_all_goods));
        // The selected tab's label turns #dd2726.
        assertEquals(Color.parseColor("#dd2726"), text(R.id.id_text_all_goods).getCurrentTextColor());
        assertEquals(Url_wap_Cart, click(R.id.id_tab_cart));
        // On the cart page this bar button loads the Me page, while from the notice page it loads
        // home.
        assertEquals(Url_wap_Me, click(R.id.titleBar_home_wap));
        assertEquals(Url_wap_Notice, click(R.id.titleBar_notice_wap));
        assertEquals(Url_wap_Home, click(R.id.titleBar_home_wap));
        assertEquals(Url_wap_Faq, click(R.id.titleBar_faq_wap));
        // Back with no history loads home; once history is reported, the same button calls goBack
        // instead.
        assertEquals(Url_wap_Home, click(R.id.titleBar_back_wap));
        shadowOf(w).setCanGoBack(true);
        click(R.id.titleBar_back_wap);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
    }

    // bars per page: home bar, titled bar, none; bottom tabs only on the five tab pages
    @Test public void barsFollowThePage() {
        // Each row holds a path under /wap/, the visibility of titleBar0, titleBar1 and the bottom
        // bar as 1 or 0, and the expected title. For example, "founds.html" with "011" hides the
        // home bar and shows the titled bar and bottom tabs, with 发现 as the title.
        String[][] rows = {{"index.html", "101", ""}, {"goods/list.html", "001", ""}, {"founds.html", "011", "发现"},
                {"member/cartdetail.html", "011", "购物车"}, {"member/center.html", "001", ""},
                {"member/orderDetailCodes-5.html", "010", "夺宝号码"}, {"member/orderDetail-5.html", "010", "夺宝详情"},
                {"user/orderDetailCodes-5.html", "010", "夺宝号码"}, {"goods/newUser.html", "000", ""}, {"pay.do", "000", ""}};
        WebViewClient cl = shadowOf(w).getWebViewClient();
        for (String[] r : rows) {
            // Calling onPageStarted directly runs the bar logic without loading anything.
            cl.onPageStarted(w, Url_Web_Host + "/wap/" + r[0], null);
            String bars = "";
            // Builds the three-digit pattern in the same order as the row's second column.
            for (int id : new int[] {R.id.titleBar0_wap, R.id.titleBar1_wap, R.id.bottom}) bars += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            assertEquals(r[0], r[1], bars);
            if (!r[2].isEmpty()) assertEquals(r[2], text(R.id.titleBar_title_wap).getText().toString());
        }
        cl.onPageStarted(w, Url_wap_Me, null);
        assertEquals(Color.parseColor("#dd2726"), text(R.id.id_text_me).getCurrentTextColor());
        // Only the current tab's label is coloured; the home label is back to white.
        assertEquals(Color.WHITE, text(R.id.id_text_home).getCurrentTextColor());
    }

    // error opens MainActivity; resume after an error or a doubled finish reloads home
    @Test public void errorOpensMainAndResumeReloadsHome() {
        WebViewClient cl = shadowOf(w).getWebViewClient();
        click(R.id.titleBar_notice_wap);
        cl.onPageStarted(w, Url_wap_Notice, null);
        cl.onPageFinished(w, Url_wap_Notice);
        // A resume after a normal start and finish keeps the current page.
        c.pause().resume();
        assertEquals(Url_wap_Notice, url());
        // The error code passed, -2, is WebViewClient.ERROR_HOST_LOOKUP.
        cl.onReceivedError(w, -2, "down", Url_wap_Notice);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        // After the error, the next resume reloads the home page.
        assertEquals(Url_wap_Home, url());
        click(R.id.titleBar_notice_wap);
        cl.onPageStarted(w, Url_wap_Notice, null);
        cl.onPageFinished(w, Url_wap_Notice);
        cl.onPageFinished(w, Url_wap_Notice);
        c.pause().resume();
        assertEquals(Url_wap_Home, url());
    }

    // back: history back; on home asks once, exits on the second press
    @Test public void backOnHomeAsksThenExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(w).setCanGoBack(true);
        click(R.id.id_tab_cart);
        // Off the home tab, back follows history while there is some.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        click(R.id.id_tab_home);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // On home, back does not go back even though history is reported. It clears the history
        // and asks for a second press.
        assertTrue(shadowOf(w).wasClearHistoryCalled());
        SecurityManager old = System.getSecurityManager();
        // The exit from the second press becomes a SecurityException the test can catch, and the
        // previous manager is put back afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertTrue(a.isFinishing());
        } finally {
            System.setSecurityManager(old);
        }
    }

    // bridge: only http(s) links go to the browser; the page's cart count shows on the cart tab
    @Test public void bridgeOpensWebLinksAndShowsCartCount() throws Exception {
        // A tel: link starts no activity.
        js(w, "openBrower", "tel:10086");
        assertNull(shadowOf(a).getNextStartedActivity());
        js(w, "openBrower", "https://pay.example/x");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://pay.example/x", i.getDataString());
        for (String n : new String[] {"12", "x"}) { // the page calls on the bridge's own thread
            // Each call runs on its own thread and is joined, so both calls finish before the
            // looper is idled.
            Thread t = new Thread(() -> { try { js(w, "CartCounts", n); } catch (Exception e) { throw new RuntimeException(e); } });
            t.start();
            t.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The "x" sent after "12" did not replace the count, so a value that is not a number
        // leaves the badge as it was.
        assertEquals("12", text(R.id.id_text_cart_count).getText().toString());
        // isLayoutRequested being false means the badge has been measured and laid out.
        assertFalse(text(R.id.id_text_cart_count).isLayoutRequested()); // laid out, so shown
    }
}
