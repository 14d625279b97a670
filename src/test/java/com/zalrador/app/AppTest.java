/*
 * Test classes extend this to get the Robolectric runner and a SiteServer that starts before and
 * stops after each class. Every test begins with Constants.Is_ShenHe at 0 and ends with the main
 * looper drained. Subclasses use waitFor to wait for network answers and texts to read what a
 * screen shows.
 */
package com.zalrador.app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import site.SiteServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the site stand-in runs once per test class, and the app reaches it through the proxy setting.
 * TLS is the JDK's own: Robolectric's Conscrypt provider would take over its EC parameters.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    /**
     * Static, so that one server serves every test in the class.
     */
    protected static SiteServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = SiteServer.start();
        site.useAsProxy();
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Before
    public void resetAuditFlag() {
        // A static value outlives a single test, so each test starts from 0 whatever the previous
        // one set.
        Constants.Is_ShenHe = 0;
    }

    /** Lets pending main-thread work run, e.g. ButterKnife re-enabling clicks after the last one of a test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where the app's answers land, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sleeping between checks lets the app's background network threads run; their results
        // only become visible after the next idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // fail throws, so the loop ends either with the condition true or with the test failed
            // after 10 s.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Anything not VISIBLE, whether gone or invisible, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        // EditTexts count too, since they are TextViews; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
