/*
 * Checks PayActivity's payment choices against the site. Tests that need a session log in through
 * LoginActivity first, then open the pay screen. Each test then reads the orders the site
 * recorded, the latest toast, or the page the activity starts next.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {
    private PayActivity pay;

    /**
     * Credentials are sent only after LoginActivity has saved a cookie. The pay screen is used
     * only once rl_weixin turns visible, which the test treats as its choices being loaded.
     */
    private void open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(login, "cookie", "")));
        ((EditText) login.findViewById(R.id.username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> pay.findViewById(R.id.rl_weixin).getVisibility() == View.VISIBLE);
    }

    private void click(int id) {
        pay.findViewById(id).performClick();
        // Runs what the click posted, so toasts and started activities are recorded before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next() {
        Intent i = shadowOf(pay).getNextStartedActivity();
        // Browser hand-offs carry the address as intent data, while in-app pages carry it in the
        // "url" extra, so either one is returned as a string.
        return i.getData() != null ? i.getDataString() : i.getStringExtra("url");
    }

    @Test // in-app pay (rl_zhifubao): the site makes the order, the pay stand-in answers unpaid
    public void inAppPayOrderComesBackUnpaid() throws Exception {
        open();
        // n is the index that the order made by this click will take in the site's list.
        int n = site.orders().size();
        click(R.id.btn);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The record holds the type, an order number after the letter A, 1001 and the amount 100.
        assertTrue(site.orders().get(n).matches("ali A\\d+ 1001 100"));
    }

    @Test // without a session the page hands over to the login page
    public void loggedOutGoesToLogin() throws Exception {
        pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(pay::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // an invalid other amount is refused before any order
    public void invalidOtherAmount() throws Exception {
        open();
        int n = site.orders().size();
        // Clicking the field selects the other amount before it is filled, so "0" is the value
        // that gets validated.
        click(R.id.et_other);
        ((EditText) pay.findViewById(R.id.et_other)).setText("0");
        click(R.id.btn);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that no order reached the site.
        assertEquals(n, site.orders().size());
    }

    @Test // web pay in the browser, other amount ordered for the absent messenger client, card and transfer pages
    public void otherPayTypes() throws Exception {
        open();
        click(R.id.tv_50);
        click(R.id.rl_zhifubao_wangye);
        click(R.id.btn);
        // The 50 chosen with tv_50 leads the page name, followed by a token.
        assertTrue(next().startsWith(Constants.ZHIFUBAOWANGYE + "50-1001.html?token="));
        click(R.id.et_other);
        ((EditText) pay.findViewById(R.id.et_other)).setText("30");
        click(R.id.rl_weixin);
        click(R.id.btn);
        waitFor(() -> "微信支付失败，请检查您是否已正确安装了微信".equals(ShadowToast.getTextOfLatestToast()));
        // The last record carries 30, the typed amount, under the wx type with a W order number.
        assertTrue(site.orders().get(site.orders().size() - 1).matches("wx W\\d+ 1001 30"));
        click(R.id.rl_jingdong);
        click(R.id.btn);
        assertTrue(next().startsWith(Constants.JDPay + "100.html?token="));
        click(R.id.rl_zhifubao_zhuanzhang);
        click(R.id.btn);
        // The transfer page is opened at exactly this address, with no amount or token appended.
        assertEquals(Constants.AliPayOffline, next());
    }
}
