/*
 * Runs the whole app-update path. server is given a newer version whose download URL points at a
 * random 20000-byte APK, and startApp then shows the update offer. Agreeing starts
 * AppUpdateService and shows a progress dialog. Robolectric does not run a started service on its
 * own, so the test builds the service from the captured intent and runs handleIntent. It then
 * checks the downloaded bytes, the bar reaching 100, the dialog closing and the installer intent.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.service.AppUpdateService;
import com.zalvitix.yfdiy.view.NumberProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateJobTest extends JobTestBase {

    @Test
    public void agreedUpdateDownloadsApkWithProgressAndOpensInstaller() throws Exception {
        byte[] apk = new byte[20000];
        // The fixed seed 13 makes the APK bytes the same on every run, so the byte comparison is
        // repeatable.
        new Random(13).nextBytes(apk);
        File served = new File(server.filesDir(), "app/yfdiy-2.0.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        server.setVersion("2.0", 2, server.baseUrl() + "files/app/yfdiy-2.0.apk", "修复若干问题");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installs from the app

        startApp();
        // More than one dialog can be shown at startup, so the offer is found as the first dialog
        // that has a message view.
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message) != null).findFirst().get();
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.sure).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // create followed by handleIntent runs the download on the test thread; settle then
        // delivers the progress and completion updates to the UI.
        Robolectric.buildIntentService(AppUpdateService.class, download).create().handleIntent();
        settle();

        assertArrayEquals(apk, Files.readAllBytes(new File(ResourceContainer.APPUPDATE_PATH, "yfdiy.apk").toPath()));
        // The bar's private progress field is read by reflection; 100 means the reported progress
        // covered the whole file.
        Field shown = NumberProgressBar.class.getDeclaredField("progress"); // the percentage the bar draws
        shown.setAccessible(true);
        assertEquals(100, shown.getInt(progress.findViewById(R.id.numberbar)));
        assertFalse(progress.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent must be ACTION_VIEW on the saved file, with the APK MIME type, so
        // that the package installer can open it.
        assertEquals(Uri.fromFile(new File(ResourceContainer.APPUPDATE_PATH, "yfdiy.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
