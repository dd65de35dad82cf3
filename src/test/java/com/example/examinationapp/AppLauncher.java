package com.example.examinationapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Backend;

/**
 * Starts the app (README): the stand-in backend, then the launcher activity under Robolectric; lets the
 * splash run, prints the texts of the screen that follows and saves a screenshot (-Dapp.screenshot).
 * A plain main() running one Robolectric JUnit method; not named *Test, so Surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("robolectric.bindRealServices") == null) {
            // bindService hands the activity the service's own binder (the update download)
            System.setProperty("robolectric.bindRealServices", "true");
        }
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread and the stand-in's server thread would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in backend: " + Backend.start());
        View root = AppDriver.launch().getWindow().getDecorView();
        String texts = AppDriver.screen();
        System.out.println("screen " + AppDriver.top().getClass().getSimpleName() + ": "
                + (texts.isEmpty() ? "(no text)" : texts));
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("app.screenshot", "target/screenshots/launch.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
