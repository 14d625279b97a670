/*
 * Drives MainActivity's cart tab under Robolectric against the test site from AppTest. Each test
 * logs in by writing mobile and password into shared preferences, adds lines with addShopToCar,
 * opens the cart tab and polls with waitFor until the cart fragment shows figures from the site.
 * The helpers share the main field, so open (or the same steps written inline) must run before v,
 * t, click or checkout. The assertions then read the pay button text, the red-packet label, the
 * activities started, and the balance and purchases the site records.
 */
package com.zalrador.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.PayActivity;
import com.zalrador.app.dialog.WaitDialog;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CarFragmentTest extends AppTest {
    private MainActivity main;

    /**
     * Builds a fresh activity on every call and adds the goods the given number of times. With
     * zero adds there are no lines, so the wait for a line row and nonzero totals is skipped,
     * because it could never come true.
     */
    private void open(String mobile, String password, CartBean goods, int times) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(mobile, password);
        for (int i = 0; i < times; i++) main.addShopToCar(goods);
        tab(R.id.ll_tab_cart);
        if (times > 0) waitFor(() -> main.fg4.getView() != null && v(R.id.et_number) != null && !t(R.id.tv_shop_money).equals("0") && !t(R.id.tv_balance).startsWith("0"));
    }

    private void logIn(String mobile, String password) {
        SharedPreferencesUtils.setParam(main, "mobile", mobile);
        SharedPreferencesUtils.setParam(main, "password", password);
    }

    /**
     * Idles the main looper before the click so work posted by earlier steps runs first. It idles
     * again after the click so the work the tab switch posts has run before anything is read.
     */
    private void tab(int id) {
        idle();
        main.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both helpers read from fg4's view and throw while the cart fragment has no view yet, which
     * is why the waits check getView() first.
     */
    private View v(int id) {
        return main.fg4.getView().findViewById(id);
    }

    private String t(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    /**
     * Counts the requests the site has logged, presses 结算, then waits until all three checkout
     * paths appear among the newer requests and no WaitDialog is still showing. For example, with
     * 12 requests logged before the press, only entries from index 12 onward are searched.
     */
    private void checkout() throws Exception {
        int n = site.requests().size();
        click(R.id.btn_bill);
        waitFor(() -> {
            List<String> r = site.requests();
            return r.subList(n, r.size()).containsAll(Arrays.asList("/member_api/payred.do", "/member_api/getToken.do", "/main_api/getUserIpAddress.do"))
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing());
        });
    }

    @Test // checkout paid from the balance: pay.do buys the cart, the cart empties, the result page opens
    public void payWithBalance() throws Exception {
        // The balance is read from the site before buying; paying for the single line that totals
        // 10 must lower it by exactly 10.
        int before = site.balance("13900000002");
        open("13900000002", "lucky2024", new CartBean(101, 1, 1, 10), 1);
        checkout();
        assertEquals("红包抵扣(无可用)", t(R.id.tv_red));
        assertEquals("支付", t(R.id.btn_bill1));
        click(R.id.btn_bill1);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Constants.Url_payResult, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // The purchase record and the balance change are both read back from the site, not from
        // the UI.
        assertTrue(site.purchases().contains("13900000002 1 1 1"));
        assertEquals(before - 10, site.balance("13900000002"));
        assertTrue(main.getCartBeens().isEmpty());
        assertEquals("", SharedPreferencesUtils.getParam(main, "password", "")); // the password the site returns is not kept
    }

    @Test // a slow network: checkout before the balance answers leaves the balance out; pay before the IP answers still pays
    public void checkoutAndPayBeforeSlowAnswers() throws Exception {
        // These latches keep the site's answers for balance.do and getUserIpAddress.do back until
        // counted down. The finally block releases both, so a failing assertion cannot leave
        // requests held.
        CountDownLatch balance = site.hold("/member_api/balance.do"), ip = site.hold("/main_api/getUserIpAddress.do");
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            logIn("13900000002", "lucky2024");
            main.addShopToCar(new CartBean(101, 1, 1, 10));
            tab(R.id.ll_tab_cart);
            waitFor(() -> v(R.id.et_number) != null && t(R.id.tv_shop_money).equals("10"));
            // With the balance answer still held, 结算 followed by a balance toggle must leave the
            // button at 充值, because no balance is counted yet.
            click(R.id.btn_bill);
            click(R.id.iv_balance);
            assertEquals("充值", t(R.id.btn_bill1));
            balance.countDown();
            // After the balance is released, the test waits for the IP request, a balance not
            // starting with 0, and exactly one WaitDialog still showing. Together these mean the
            // IP answer is still outstanding when 支付 is pressed.
            waitFor(() -> site.requests().contains("/main_api/getUserIpAddress.do") && !t(R.id.tv_balance).startsWith("0")
                    && ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WaitDialog && d.isShowing()).count() == 1);
            click(R.id.iv_balance);
            assertEquals("支付", t(R.id.btn_bill1));
            click(R.id.btn_bill1);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(Constants.Url_payResult, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        } finally {
            balance.countDown();
            ip.countDown();
        }
    }

    @Test // logged out: prompt and login page; logged in with nothing in the cart: 立即夺宝 opens the goods tab
    public void emptyStates() throws Exception {
        // Empty credentials and zero adds give the logged-out state; open skips its wait, so the
        // test waits for 立即登陆 itself.
        open("", "", null, 0);
        waitFor(() -> main.fg4.getView() != null && t(R.id.tv_login).equals("立即登陆"));
        assertEquals("您还未登陆, 请先登陆", t(R.id.tv_desc));
        click(R.id.tv_login);
        assertEquals(Constants.Url_login, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Saving credentials alone changes nothing on screen; switching to home and back re-shows
        // the cart, which then reads the login again.
        logIn("13800138000", "abc123");
        tab(R.id.ll_tab_home);
        tab(R.id.ll_tab_cart);
        waitFor(() -> t(R.id.tv_login).equals("立即夺宝"));
        click(R.id.tv_login);
        assertTrue(main.fg4.isHidden() && main.fg2.isVisible());
    }

    @Test // counts stay within what remains: on load, +, typed; − and 包尾; delete after confirming
    public void lineCounts() throws Exception {
        // The same goods are added nine times, yet the count shows 7 and the money 700: the count
        // is capped at what remains, at 100 each.
        open("13800138000", "abc123", new CartBean(401, 4, 1, 100), 9);
        assertEquals("7", t(R.id.et_number));
        assertEquals("700", t(R.id.tv_shop_money));
        // At the cap, + leaves the money at 700; − then drops the count to 6, giving 600.
        click(R.id.tv_add);
        assertEquals("700", t(R.id.tv_shop_money));
        click(R.id.tv_cut);
        assertEquals("600", t(R.id.tv_shop_money));
        ((EditText) v(R.id.et_number)).setText("99");
        assertEquals("7", t(R.id.et_number));
        assertEquals("700", t(R.id.tv_shop_money));
        // − lowers the count to 6, then 包尾 raises the stored count back to the cap of 7.
        click(R.id.tv_cut);
        click(R.id.tv_baowei);
        assertEquals(7, main.getCartBeens().get(0).getCount());
        click(R.id.tv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> t(R.id.tv_login).equals("立即夺宝"));
        assertTrue(main.getCartBeens().isEmpty());
    }

    @Test // pay button: the chosen red packet plus the balance against the total; short of it, 充值 opens recharge
    public void payButtonRule() throws Exception {
        // After 51 adds, checkout preselects 新人红包 满10减2 and the button reads 充值, so that packet
        // plus the balance falls short of the total.
        open("13800138000", "abc123", new CartBean(101, 1, 1, 10), 51);
        checkout();
        assertEquals("新人红包 满10减2", t(R.id.tv_red));
        assertEquals("充值", t(R.id.btn_bill1));
        click(R.id.btn_bill1);
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opens the red-packet picker, waits for its three rows, picks the third (满100减10) and
        // confirms. The larger discount flips the button to 支付.
        click(R.id.rl_red);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.red_xxl);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        picker.findViewById(R.id.tv_btn).performClick();
        idle();
        assertEquals("满100减10", t(R.id.tv_red));
        assertEquals("支付", t(R.id.btn_bill1));
        // Turning the balance off drops it from the sum and gives 充值 again; turning it back on
        // restores 支付.
        click(R.id.iv_balance);
        assertEquals("充值", t(R.id.btn_bill1));
        click(R.id.iv_balance);
        assertEquals("支付", t(R.id.btn_bill1));
    }

    @Test // virtual goods (cattype 8) turn red packets off at checkout
    public void virtualGoodsDisableRedPackets() throws Exception {
        // Checkout shows the virtual-goods label on tv_red and disables iv_red, so no packet can
        // be chosen.
        open("13800138000", "abc123", new CartBean(1201, 12, 1, 1), 1);
        checkout();
        assertEquals("红包抵扣(虚拟商品不可用)", t(R.id.tv_red));
        assertFalse(v(R.id.iv_red).isEnabled());
    }
}
