/*
 * Exercises RegisterActivity's form: the image code fetched from the site, the SMS countdown on
 * the getcode button, the field checks in the order they run, and the final hand-over to the login
 * page. Every test starts from the activity built in open. click idles the main looper around each
 * press, so posted UI work and toasts are in place both before and after it.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {
    static final String VCODE = "/main_api/VCode.do";
    RegisterActivity a;

    @Before
    public void open() throws Exception {
        a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tests start only once the captcha image is drawn and a non-empty cookie has been saved.
        waitFor(() -> image() != null && !((String) SharedPreferencesUtils.getParam(a, "cookie", "")).isEmpty());
    }

    Drawable image() {
        return ((ImageView) a.findViewById(R.id.iv_vcode)).getDrawable();
    }

    void click(int id) {
        // Idling first lets earlier posted work settle, so the press acts on the current state.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void fill(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // Image code, SMS code with the 120 s countdown, registeredNewTwo.do after the IP lookup, then the login page.
    @Test
    public void registersThenOpensLoginPage() throws Exception {
        Drawable first = image();
        click(R.id.iv_vcode);
        // A new image is detected by identity, because a fresh code gives a different drawable
        // object.
        waitFor(() -> image() != first);
        fill(R.id.account, "13900001111");
        fill(R.id.pass, "abc123");
        fill(R.id.imagecode, site.imageCode());
        click(R.id.getcode);
        TextView code = a.findViewById(R.id.getcode);
        // The countdown starts at 120 only after the site accepts the SMS request.
        waitFor(() -> code.getText().toString().equals("120秒"));
        assertEquals("短信验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Moving the looper's clock 119 seconds leaves 120 - 119 = 1; one more second ends the
        // count and restores the button label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals("1秒", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", code.getText().toString());
        fill(R.id.phonecode, site.smsCode("13900001111"));
        click(R.id.register);
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.Url_login, next.getStringExtra("url"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        List<String> r = site.requests();
        // The IP lookup must be requested before the registration itself is sent.
        assertTrue(r.indexOf("/main_api/getUserIpAddress.do") < r.indexOf("/main_api/registeredNewTwo.do"));
        // A newly registered account starts with a balance of 0.
        assertEquals(0, site.balance("13900001111"));
    }

    // Checks in order (phone pattern, password pattern, image code; register adds the SMS code), then the site's refusal.
    @Test
    public void checksFieldsInOrder() throws Exception {
        // Each row holds a phone, a password and the toast getcode should give. Checks stop at the
        // first failing field, so a bad phone hides any password error.
        String phone = "请输入正确手机号", pwd = "请输入6-20位字母+数字组合密码", img = "请输入图片验证码";
        // Phones must be 11 digits; the prefixes 128 and 198 are refused while 138 and 188 pass.
        // Passwords of 5 or 21 characters, with a space, or made of only digits, only letters or
        // only symbols are refused. "1234!?" and a 20-character mix pass on to the image code
        // check.
        String[][] steps = {{"", "abc123", phone}, {"12812345678", "abc123", phone}, {"19812345678", "abc123", phone},
                {"1381234567", "abc123", phone}, {"138123456789", "abc123", phone}, {"13812345678", "", pwd},
                {"13812345678", "123456", pwd}, {"13812345678", "abcdef", pwd}, {"13812345678", "!@#$%^", pwd},
                {"13812345678", "abc12", pwd}, {"13812345678", "abcdefghij1234567890x", pwd}, {"13812345678", "abc 123", pwd},
                {"13812345678", "abc123", img}, {"18812345678", "1234!?", img}, {"13812345678", "a!1bcdefghij12345678", img}};
        for (String[] s : steps) {
            fill(R.id.account, s[0]);
            fill(R.id.pass, s[1]);
            click(R.id.getcode);
            // The row's phone and password form the assertion message, so a failure names its row.
            assertEquals(s[0] + " " + s[1], s[2], ShadowToast.getTextOfLatestToast());
        }
        // Register words its phone and password errors differently from getcode. It accepts "AB"
        // as an image code and then fails on the missing SMS code.
        String[][] reg = {{"1381234567", "abc123", "", "请输入正确的手机号"}, {"13812345678", "abcdef", "", "请输入正确密码"},
                {"13812345678", "abc123", "", img}, {"13812345678", "abc123", "AB", "请输入手机验证码"}};
        for (String[] s : reg) {
            fill(R.id.account, s[0]);
            fill(R.id.pass, s[1]);
            fill(R.id.imagecode, s[2]);
            click(R.id.register);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        fill(R.id.phonecode, "123456");
        // The agreement box starts ticked, so this click unticks it.
        click(R.id.aggree);
        click(R.id.register);
        assertEquals("请先阅读并同意注册协议", ShadowToast.getTextOfLatestToast());
        // Counts VCode requests so far, because a wrong image code must trigger a new image
        // request.
        int shown = Collections.frequency(site.requests(), VCODE);
        fill(R.id.imagecode, "0000");
        click(R.id.getcode);
        waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()) && Collections.frequency(site.requests(), VCODE) > shown);
        // The button keeps its label, so no countdown started after the refusal.
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.getcode)).getText().toString());
    }
}
