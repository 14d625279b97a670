/*
 * Drives MainActivity through its tab bar, the back key, the update prompt and the cart. Each test
 * builds fresh activities and reads results through Robolectric shadows. The static helpers are
 * shared by the tests: find walks the view tree for every view with an id, and shown settles the
 * main looper and reports the visible fragment in the main container. back sends one back key, and
 * updates lists the shown dialogs that are update prompts. The site's answers and request log, and
 * waitFor, come from AppTest.
 */
package com.zalrador.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.R;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.fragment.*;
import com.zalrador.app.update.UpdateVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1100dp")
public class MainActivityTest extends AppTest {
    /**
     * Walks depth-first, parent before children, and includes the root itself. Matches are
     * appended to out, which is returned so callers can pass a fresh list inline; more than one
     * entry means the id repeats, as with grid items.
     */
    static List<View> find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    static Class<?> shown(MainActivity main) {
        // Work posted by a click, such as committed fragment transactions, runs on the main
        // looper, so it is idled before the fragment list is read; otherwise the previous tab
        // could still be reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Other tab fragments may stay in the list while hidden, so the first fragment in the
        // container that is not hidden is the one on screen; the result is null when none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden() && f.getId() == R.id.main_fragment_container) return f.getClass();
        return null;
    }

    static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static List<AlertDialog> updates() {
        List<AlertDialog> out = new ArrayList<>();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to keep download progress
        // out and leave only the prompts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) out.add((AlertDialog) d);
        return out;
    }

    /** Tabs switch fragments, a "com" broadcast too; back goes home, a second back on home within 2 s exits. */
    @Test
    public void tabsBackAndExit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs and fragments are read pairwise by index, so both arrays must keep the same order;
        // ending on the home tab leaves IndexFragment shown for the back checks.
        int[] tabs = {R.id.ll_all_goods, R.id.ll_tab_newest, R.id.ll_tab_cart, R.id.ll_tab_me, R.id.ll_tab_home};
        Class<?>[] fragments = {GoodsFragment.class, JieXiaoFragment.class, CarFragment.class, MeFragment.class, IndexFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(main));
        }
        // The name extra selects a tab by number: 2 brings up JieXiaoFragment, although that
        // fragment sits at index 1 of the arrays above.
        main.sendBroadcast(new Intent("com").putExtra("name", 2));
        assertEquals(JieXiaoFragment.class, shown(main));
        back(main);
        assertEquals(IndexFragment.class, shown(main));
        back(main);
        // The first back on the home tab only shows this toast and keeps the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // checkExit turns the System.exit call made by the second back into a SecurityException
        // the test can catch, instead of stopping the JVM. checkPermission accepts everything
        // else, which also lets the finally block clear the manager.
        SecurityManager noExit = new SecurityManager() {
            public void checkPermission(java.security.Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit"); }
        };
        System.setSecurityManager(noExit);
        try {
            back(main);
            fail("no exit");
        } catch (SecurityException e) {
            // isFinishing being true here shows finish() ran before the exit call.
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** A newer release offers the update; 立即更新 starts the service, which downloads the apk and opens the installer. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt depends on the site's answer, so the test waits for it rather than idling
        // once.
        waitFor(() -> !updates().isEmpty());
        AlertDialog dialog = updates().get(0);
        assertEquals("发现新版本 2.1.0", shadowOf(dialog).getTitle());
        // A visible negative button means this release is not forced.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test builds the service
        // itself and hands it the recorded intent with start id 1.
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("app-2.1.0.apk", apk.getName());
        // A length equal to the file under stubs/server/data/download shows the whole apk was
        // written before the installer was opened.
        assertEquals(new File("stubs/server/data/download/app-2.1.0.apk").length(), apk.length());
    }

    /** No dialog for a release that is not newer; isMustUpdate 1 drops 以后再说. */
    @Test
    public void updateOnlyIfNewerForcedWithoutLater() throws Exception {
        String path = "/main_api/getAppInfo/android";
        // Requests already logged are counted first, so the wait below ends only on this start's
        // own request.
        long asked = site.requests().stream().filter(path::equals).count();
        try {
            site.release().addProperty("Version", 2022512);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The test waits for the request rather than a dialog, because the first release
            // raises no dialog to wait for.
            waitFor(() -> site.requests().stream().filter(path::equals).count() > asked);
            site.release().addProperty("Version", 2022601);
            site.release().addProperty("isMustUpdate", 1);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Once the second start's prompt is up, idling and then finding exactly one dialog
            // shows that the first start showed none.
            waitFor(() -> !updates().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, updates().size());
            assertNotEquals(View.VISIBLE, updates().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // Puts back the release values the other tests expect, even when an assertion failed.
            site.release().addProperty("Version", 2022601);
            site.release().addProperty("isMustUpdate", 0);
        }
    }

    /** The home grid's cart icon counts goods into the badge; finishing saves them, the next starts restore them. */
    @Test
    public void cartKeptAcrossStarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The grid fills after its data arrives, so the test waits until at least two cart icons
        // exist.
        waitFor(() -> find(root, R.id.iv_car, new ArrayList<>()).size() > 1);
        List<View> cars = find(root, R.id.iv_car, new ArrayList<>());
        cars.get(0).performClick();
        cars.get(0).performClick();
        cars.get(1).performClick();
        // The badge counts lines, not units. Two clicks on the first icon and one on the second
        // give counts 2 and 1, which is three units but the badge reads "2".
        assertEquals("2", ((TextView) main.findViewById(R.id.text_cart_count)).getText().toString());
        main.finish();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("2", ((TextView) next.findViewById(R.id.text_cart_count)).getText().toString());
        // Restored lines keep their order and their per-line counts.
        assertEquals(2, next.getCartBeens().get(0).getCount());
        assertEquals(1, next.getCartBeens().get(1).getCount());
        next.finish(); // the restored lines are kept again
        // Two lines after the third start, not four, shows that saving after a restore replaces
        // the stored lines instead of appending to them.
        assertEquals(2, Robolectric.buildActivity(MainActivity.class).setup().get().getCartBeens().size());
    }

    /** "addCart" broadcasts merge by gid whatever the gosid; another gid adds a line. */
    @Test
    public void addCartMergesByGid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is gosid then gid. The first two rows share gid 1 with different gosid, and the
        // third row has gid 2.
        long[][] adds = {{101, 1}, {102, 1}, {201, 2}};
        for (long[] a : adds) main.sendBroadcast(new Intent("addCart").putExtra("gosid", a[0]).putExtra("gid", a[1]).putExtra("period", 1L).putExtra("priceArea", 1));
        // Broadcasts are delivered through the main looper, so it is idled before the cart is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<CartBean> cart = main.getCartBeens();
        assertEquals(2, cart.size());
        // The merged line keeps the gosid of the first add, 101, and has count 2; gid 2 makes a
        // second line, so the badge reads "2".
        assertEquals(101, cart.get(0).getGosid());
        assertEquals(2, cart.get(0).getCount());
        assertEquals(2, cart.get(1).getGid());
        assertEquals("2", ((TextView) main.findViewById(R.id.text_cart_count)).getText().toString());
    }
}
