/*
 * Tests the Me tab (fg5). With a saved account it shows the user's name, grade and balances and
 * opens pages from its buttons and grid; without one it shows the login box. Accounts are made by
 * writing mobile, password and cookie into shared preferences. show then switches to home and back
 * to Me so the tab reads them again, and points root at fg5's new view. tap clicks a view under
 * root, idles, and returns the intent of the next started activity.
 */
package com.zalrador.app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.zalrador.app.AppTest;
import com.zalrador.app.R;
import com.zalrador.app.activity.LoginActivity;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.PayActivity;
import com.zalrador.app.utils.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import static com.zalrador.app.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1100dp")
public class MeFragmentTest extends AppTest {
    MainActivity main;
    View root;

    /**
     * A null password skips saving, so the tab is shown logged out.
     */
    void open(String password) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (password != null) save(password);
        else show();
    }

    Intent tap(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    // a saved account shows its name, grade and balances; recharge and the grid open their pages.
    @Test
    public void loggedInShowsUserAndOpensPages() throws Exception {
        open("abc123");
        // Waits for the detail block; the site's answer for the saved account supplies the texts
        // checked next.
        waitFor(() -> root.findViewById(R.id.rl_detail).isShown());
        assertTrue(texts(root).containsAll(Arrays.asList("昵称: 夺宝达人", "初中生", "ID: 1001", "夺宝币: 500", "20", "3", "8")));
        assertFalse(root.findViewById(R.id.rl_login).isShown());
        assertEquals("", SharedPreferencesUtils.getParam(main, "password", "")); // the password the site returns is not kept
        assertEquals(PayActivity.class.getName(), tap(R.id.tv_pay).getComponent().getClassName());
        assertEquals(Url_info, tap(R.id.tv_edu).getStringExtra("url"));
        assertEquals(Url_set, tap(R.id.iv_setting1).getStringExtra("url"));
        assertEquals(Url_Notice, tap(R.id.iv_notice1).getStringExtra("url"));
        // Clicks every grid cell in order and collects the urls they open; the list must match the
        // twelve page constants in that order.
        ViewGroup grid = root.findViewById(R.id.xxl);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            urls.add(shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        }
        assertEquals(Arrays.asList(Url_recordsall, Url_recordswin, Url_invite, Url_diamond, Url_redpacket, Url_commission,
                Url_stoneexred, Url_lottery, Url_rechargedetail, Url_showlist, Url_Faq, Url_aboutUs), urls);
    }

    // Logged out shows the login box and its links; on re-showing the tab a saved account shows, then a rejected one turns back.
    @Test
    public void loginBoxUntilTheSiteAccepts() throws Exception {
        open(null);
        assertTrue(root.findViewById(R.id.rl_login).isShown() && !root.findViewById(R.id.rl_detail).isShown());
        assertEquals(LoginActivity.class.getName(), tap(R.id.tv_login).getComponent().getClassName());
        assertEquals(Url_set, tap(R.id.iv_setting).getStringExtra("url"));
        assertEquals(Url_Notice, tap(R.id.iv_notice).getStringExtra("url"));
        // Saving a good password and re-showing the tab brings up the detail block. "wrong" is
        // saved the same way, but the site rejects it, so the login box comes back.
        save("abc123");
        waitFor(() -> root.findViewById(R.id.rl_detail).isShown() && !root.findViewById(R.id.rl_login).isShown());
        save("wrong");
        waitFor(() -> root.findViewById(R.id.rl_login).isShown() && !root.findViewById(R.id.rl_detail).isShown());
    }

    void save(String password) {
        SharedPreferencesUtils.setParam(main, "mobile", "13800138000");
        SharedPreferencesUtils.setParam(main, "password", password);
        SharedPreferencesUtils.setParam(main, "cookie", "sid=none");
        show();
    }

    /**
     * Going through home first means Me is shown again rather than clicked while already current;
     * root is read only after the switch.
     */
    void show() {
        main.getLlTabHome().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getLlTabMe().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root = main.fg5.getView();
    }
}
