/*
 * Covers SplashActivity's choice of next screen after its wait: the guide on first run,
 * MainActivity afterwards, or the wap home for a version the site lists as under audit. after3s
 * starts the splash and waits until its dialog has appeared and closed. It then moves the main
 * looper's clock on three seconds and returns the intent that was started.
 */
package com.zalrador.app.activity;

import android.content.Intent;
import android.os.Looper;

import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {
    private Intent after3s() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting until a dialog exists and is no longer showing means the three seconds are
        // counted from after it closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** First run shows the guide, which records itself; later runs (version not under audit) open MainActivity. */
    @Test
    public void firstRunGuideThenMain() throws Exception {
        Intent next = after3s();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide's button sets isFirstIn to false, which is why the next splash skips the
        // guide.
        assertFalse(guide.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        assertEquals(MainActivity.class.getName(), after3s().getComponent().getClassName());
        // Is_ShenHe stays 0 when the version is not on the audit list.
        assertEquals(0, Constants.Is_ShenHe);
    }

    /** Back during the wait closes the app: no screen opens after it. */
    @Test
    public void backDuringWaitOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Destroying the activity after back must cancel the pending start; moving the clock past
        // three seconds then shows nothing was started.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** A version the server lists as under audit opens the wap home page. */
    @Test
    public void auditedVersionOpensWap() throws Exception {
        site.auditVersions().add(Constants.ID_BanBen);
        try {
            // Preferences start empty in each test, so isFirstIn is set to false to skip the guide
            // and reach the audit branch.
            RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
            Intent next = after3s();
            assertEquals(WapViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Constants.Url_wap_Home, next.getStringExtra("url"));
        } finally {
            // Removing the version restores the audit list the other tests expect.
            site.auditVersions().remove(Constants.ID_BanBen);
        }
    }
}
