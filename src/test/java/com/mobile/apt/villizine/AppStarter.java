/*
 * Runs as a JUnit method under Robolectric with native graphics on a 360 by 740 dp xhdpi screen.
 * It launches through Journeys and, when start.user is set, logs in and launches again. It then
 * prints the stack and the bottom activity's texts and writes a PNG of its window.
 */
package com.mobile.apt.villizine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app under Robolectric the way the launcher does, against the backend
 * replacement (stubs/server), prints what the main screen shows and saves a screenshot.
 * Not a test (surefire's default includes skip it):
 *   mvn -B test -Dtest=AppStarter [-Dstart.user=resident -Dstart.password=resident123!]
 * With a user, it logs in through the login screen first, then starts the app again (auto-login).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStarter {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        AppHost host = Journeys.launch();
        if (!user.isEmpty()) {
            Journeys.logIn(host, user, System.getProperty("start.password", ""));
            // the app starts again (its memory gone, its saved login kept): the splash logs in
            Journeys.app().setLoginUserInfo(new com.mobile.apt.villizine.baseclass.VillizineUserInfo());
            host = Journeys.launch();
            Journeys.leaveSmartDoorSetup(host);
        }
        // Index 0 is the bottom of the stack, below any screens the launch left above it.
        Activity main = host.activities().get(0);
        System.out.println("=== " + host.describe());
        System.out.println("=== main screen: " + AppHost.texts(main.getWindow().getDecorView()));
        View root = main.getWindow().getDecorView();
        // Measured exactly at the decor view's current size, so the drawing keeps the on-screen
        // dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // start.user=resident writes target/screenshots/app-start-resident.png; with no user the
        // file is app-start.png.
        File out = new File("target/screenshots/app-start" + (user.isEmpty() ? "" : "-" + user) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath());
    }
}
