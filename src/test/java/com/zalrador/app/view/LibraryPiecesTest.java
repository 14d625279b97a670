/*
 * Runs three small app views under Robolectric: the splash screen's WaitDialog with the app's
 * horizontal ProgressDialog, the Receiver's listener hook, and MyEdittext's handling of the back
 * key. It extends AppTest, which supplies waitFor for polling and site for the requests the splash
 * screen made.
 */
package com.zalrador.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import com.zalrador.app.AppTest;
import com.zalrador.app.activity.SplashActivity;
import com.zalrador.app.dialog.ProgressDialog;
import com.zalrador.app.dialog.WaitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryPiecesTest extends AppTest {
    // WaitDialog covers the splash's request until the answer lands; ProgressDialog is a horizontal bar kept on outside touches
    @Test public void dialogs() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the latest dialog is a WaitDialog that is no longer showing, so the checks
        // below run after the request has finished.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaitDialog && !ShadowDialog.getLatestDialog().isShowing());
        // The cast works because WaitDialog is an android.app.ProgressDialog, so its message can
        // be read through ShadowProgressDialog.
        ShadowProgressDialog wait = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog());
        assertEquals("正在加载.....", wait.getMessage().toString());
        assertTrue(site.requests().contains("/main_api/getShenHeState.do"));
        // This is the app's own ProgressDialog; the STYLE_HORIZONTAL constant used below comes
        // from android.app.ProgressDialog, which it extends.
        ProgressDialog p = new ProgressDialog(a);
        p.show();
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(p).getProgressStyle());
        assertFalse(shadowOf(p).isCancelableOnTouchOutside());
    }

    // Receiver calls its listener on each broadcast once one is set
    @Test public void receiverCallsItsListener() {
        Context app = RuntimeEnvironment.getApplication();
        Receiver r = new Receiver();
        // A one-element array lets the lambda change the count.
        int[] n = {0};
        app.registerReceiver(r, new IntentFilter("ping"));
        // This first broadcast arrives before any listener is set, so it must pass without effect
        // and without failing; only the second one is counted, which gives n[0] == 1.
        app.sendBroadcast(new Intent("ping"));
        // Broadcasts are delivered on the main looper, so the looper is idled to run onReceive
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        r.setOnRecevier(() -> n[0]++);
        app.sendBroadcast(new Intent("ping"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, n[0]);
    }

    // MyEdittext says 隐藏 when back is released before the keyboard takes it
    @Test public void myEdittextToastsOnBackRelease() {
        MyEdittext e = new MyEdittext(null, RuntimeEnvironment.getApplication());
        // A false result means the key is not consumed, so back still reaches the usual handling
        // after the toast.
        assertFalse(e.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("隐藏", ShadowToast.getTextOfLatestToast());
    }
}
