/*
 * Drives the first screens in order: SplashActivity, then GuideActivity only when the splash
 * screen chose it, then MainActivity opened with the intent the previous screen started. Between
 * screens it takes each started intent from the shadow. At the end it waits for the home tab's
 * content, prints the texts and draws the window into a PNG.
 */
package com.zalrador.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalrador.app.activity.GuideActivity;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: `mvn -q test -Dtest=Start` opens SplashActivity as a user would, with the site stand-in
 * up, and prints what the screens show; MainActivity's picture goes to target/main-activity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity: " + texts(splash.getWindow().getDecorView()));
        // Moving the looper clock forward 3 s runs any work posted within that time, so the splash
        // screen can start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Without the guide, the intent started by the splash screen goes straight to
        // MainActivity.
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            System.out.println("GuideActivity: " + texts(guide.getWindow().getDecorView()));
            guide.findViewById(R.id.btn_guide_start).performClick();
            next = shadowOf(guide).getNextStartedActivity();
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final View root = main.getWindow().getDecorView();
        // The test takes the text 剩余 as the sign that the home tab has filled in, so printing
        // waits for it.
        waitFor(() -> texts(root).toString().contains("剩余"));
        System.out.println("MainActivity, home tab: " + texts(root));
        try {
            // The bitmap takes the decor's laid-out size, which the w360dp-h1100dp qualifiers set.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-activity.png");
        } catch (RuntimeException e) {
            System.out.println("No screenshot here: " + e);
        }
    }
}
