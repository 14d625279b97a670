/*
 * Opens a fresh LoginActivity for each test and waits until it has saved a session cookie. Each
 * test then types into the two fields and clicks by id. The checks read what the activity started,
 * broadcast and toasted, and on success also the parameters the site server recorded.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    LoginActivity a;

    @Before
    public void open() throws Exception {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each test waits until the saved cookie begins with the session name before it tries any
        // login.
        waitFor(() -> ((String) SharedPreferencesUtils.getParam(a, "cookie", "")).startsWith("ASP.NET_SessionId="));
    }

    void click(int id) {
        // Idling before the click lets the debouncing listener re-enable after an earlier click;
        // idling after it runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(String user, String pw) {
        ((EditText) a.findViewById(R.id.username)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(pw);
    }

    // Client cookie saved; login.do success sends the "com" broadcast for the Me tab and opens MainActivity.
    @Test
    public void loginOpensMeTab() throws Exception {
        type("13800138000", "abc123");
        click(R.id.login);
        // Waits through the server round trip until the activity finishes.
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Intent b = shadowOf(a).getBroadcastIntents().get(0);
        assertEquals("com", b.getAction());
        // The tab index travels in the int extra name; -1 would mean the extra was missing.
        assertEquals(4, b.getIntExtra("name", -1));
        // The site received the password exactly as it was typed.
        assertEquals("abc123", site.lastParams("/main_api/login.do").get("password"));
    }

    // A refused login shows the server's message and stays.
    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        type("13800138000", "abc124");
        click(R.id.login);
        // The toast text comes from the server's answer, so the wait covers the whole round trip.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Empty user name, then empty password, each gets its toast.
    @Test
    public void emptyFieldsAreRefused() {
        // With both fields empty, the user name is checked first.
        click(R.id.login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused the same way as an empty one.
        type("13800138000", " ");
        click(R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Links open their pages and the register screen; QQ and Weibo only say why not.
    @Test
    public void linksOpenPages() {
        int[] ids = {R.id.forgetpass, R.id.abouttbdb, R.id.aboutcus, R.id.personal};
        String[] urls = {Constants.Url_forgetPass, Constants.Url_aboutUs, Constants.Url_agree, Constants.Url_privacy};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            // Taking the next started intent also removes it, so each pass of the loop sees only
            // the intent from its own click.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(urls[i], next.getStringExtra("url"));
        }
        click(R.id.register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.qqlogin);
        click(R.id.wblogin);
        // Exactly two toasts appear, one per button, and nothing else is toasted in this test.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("暂时无法通过第三方登录，请使用手机号注册和登录", ShadowToast.getTextOfLatestToast());
    }
}
