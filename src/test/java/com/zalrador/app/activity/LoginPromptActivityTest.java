/*
 * Checks the prompt screen's three-second countdown and where it leads. The helper after stores a
 * mobile number and password, opens the activity and waits for the request's wait dialog to close.
 * It then steps the looper clock through the countdown and returns the class the activity started.
 */
package com.zalrador.app.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalrador.app.AppTest;
import com.zalrador.app.R;
import com.zalrador.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginPromptActivityTest extends AppTest {
    LoginPromptActivity a;

    String after(String password) throws Exception {
        // Both values go into the share_data file before the activity is built.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "mobile", "13800138000");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "password", password);
        a = Robolectric.buildActivity(LoginPromptActivity.class).setup().get();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A latest dialog that exists but is hidden means the wait dialog has come and gone,
            // so the request has finished.
            return d != null && !d.isShowing();
        });
        TextView n = a.findViewById(R.id.tv_number);
        assertEquals("3", n.getText().toString());
        // Two seconds take the number from 3 to 1, and nothing may start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", n.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The third second ends the countdown; only then does the activity finish and start the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // 3-2-1, then MainActivity when app_login.do accepts the saved account.
    @Test
    public void acceptedAccountOpensMain() throws Exception {
        assertEquals(MainActivity.class.getName(), after("abc123"));
        assertEquals("", SharedPreferencesUtils.getParam(a, "password", "")); // the password the site returns is not kept
    }

    // Tapping login during the countdown opens the login screen alone; the countdown stops.
    @Test
    public void tapStopsTheCountdown() throws Exception {
        a = Robolectric.buildActivity(LoginPromptActivity.class).setup().get();
        a.findViewById(R.id.tv_login).performClick();
        // Four seconds go past the end of the countdown, so any screen it would open has been
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second started intent would mean the countdown still fired after the tap.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // A refused account goes to the login screen instead.
    @Test
    public void refusedAccountOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), after("abc124"));
    }
}
