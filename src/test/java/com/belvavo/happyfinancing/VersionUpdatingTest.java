/*
 * Drives the app's update check at start-up. In the first test, the prompt shows version 1.1, and
 * its left button triggers a download. The download must end in a "下载完成" notification and an
 * installer intent whose file has the same length as stubs/server/funcar/update.apk. In the second
 * test, the package's versionCode is set to 2 first, and no dialog may appear.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvavo.happyfinancing.myview.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class VersionUpdatingTest extends AppTestBase {

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        MainActivity main = startWithSavedAccount("13800000000", "123456");
        // Assumes the update prompt is the last dialog shown during start-up; a later dialog would
        // break this cast.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getTxt().getText().toString().contains("1.1"));
        assertEquals(View.VISIBLE, dialog.getBtnRight().getVisibility());

        dialog.getBtnLeft().performClick();
        settle();

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("下载完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Comparing lengths checks that the whole APK reached the path the installer intent points
        // to.
        assertEquals(new File("stubs/server/funcar/update.apk").length(),
                new File(installer.getData().getPath()).length());
    }

    @Test
    public void installedVersionIsNotOffered() {
        // This has to happen before start-up, because the start-up path is what decides whether
        // the prompt is shown.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.belvavo.happyfinancing").versionCode = 2;
        startWithSavedAccount("13800000000", "123456");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
