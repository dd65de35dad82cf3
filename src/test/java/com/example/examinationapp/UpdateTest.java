/*
 * Drives the update dialog that the tabs open when Backend.version announces "1.1", then the
 * download it starts, either to the installer intent or to a cancellation. updateDialog makes a
 * later run with the rating prompt off and returns the dialog activity. notifications counts
 * posted notifications, which tell whether a download is running. Backend.apkHold, a latch, holds
 * the APK response so the cancel test can act while the download is in progress.
 */
package com.example.examinationapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.examinationapp.activity.UpdateEditionActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;

/** The update dialog and DownLoadService, from the launcher against the stand-in's update host. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** A later run while the update host announces a newer version: the tabs open the update dialog. */
    private static UpdateEditionActivity updateDialog() {
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("isping").edit().putBoolean("isping", false).commit();
        Backend.version = "1.1";
        AppDriver.launch();
        AppDriver.waitServed("/app/jz01/v.txt");
        // follow returns the UpdateEditionActivity that the tabs started after reading the newer
        // version.
        UpdateEditionActivity update = (UpdateEditionActivity) AppDriver.follow();
        AppDriver.waitText("有新的版本需要更新");
        return update;
    }

    private static int notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Counts the notifications currently posted, through Robolectric's NotificationManager
        // shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /** "马上升级" closes the dialog, saves the APK that v.txt names and asks the installer to open it. */
    @Test
    public void upgradeNowDownloadsTheApkAndOpensTheInstaller() throws Exception {
        updateDialog();
        AppDriver.click("马上升级");
        assertNull(AppDriver.dialog());
        // The download runs on its own, so the test waits for the installer intent to be queued.
        AppDriver.waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("examination.apk", apk.getName());
        byte[] head = new byte[2];
        System.arraycopy(Files.readAllBytes(apk.toPath()), 0, head, 0, 2);
        // The first two bytes "PK" are the ZIP header that every APK begins with, so the saved
        // file is the served archive.
        assertArrayEquals("PK".getBytes(), head);
        // The progress notification is gone once the download has finished.
        assertEquals(0, notifications());
        assertTrue(AppDriver.follow() instanceof Activity_Tab_main);
    }

    /** A download cancelled while under way leaves no file, no notification and no installer. */
    @Test
    public void cancelledDownloadLeavesNothing() {
        UpdateEditionActivity update = updateDialog();
        // Set before the click, so the APK response is held until countDown and the cancel below
        // happens mid-download.
        Backend.apkHold = new CountDownLatch(1);
        AppDriver.click("马上升级");
        AppDriver.waitFor("the APK asked for", () -> Backend.served.contains("/app/jz01/examination.apk"));
        // While the download is held, exactly one progress notification is posted.
        assertEquals(1, notifications());
        update.cancel(null);
        // Releasing the latch lets the held download run on, so the test sees it stop and clean up
        // after the cancel.
        Backend.apkHold.countDown();
        AppDriver.waitFor("the download to stop", () -> notifications() == 0);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        assertFalse(new File(dir, "examination.apk").exists());
        assertNull(AppDriver.nextStarted());
    }
}
