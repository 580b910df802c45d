/*
 * Tests for MainActivity after an automatic login: the confirm and cancel buttons of the
 * switch-account dialog, and connectivity broadcasts switching the offline banner and the scan
 * button. The before method checks that the login took effect, so a later failure can't just be a
 * missing user.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.belvavo.happyfinancing.login.LoginActivity;
import com.belvavo.happyfinancing.myview.CustomDialog;
import com.belvavo.happyfinancing.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SwitchAccountNetworkTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void logIn() {
        main = startWithSavedAccount("13800000000", "123456");
        assertNotNull(AppConfig.getmUser());
    }

    private CustomDialog openSwitchDialog() {
        main.findViewById(R.id.main_switch_account).performClick();
        // The switch button shows a CustomDialog as the latest dialog; its text is checked to be
        // the logout question.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出当前账号?", dialog.getTxt().getText().toString());
        return dialog;
    }

    @Test
    public void confirmingLogsOutAndOpensLogin() {
        openSwitchDialog().getBtnLeft().performClick();

        // Confirming clears the user and the saved password, then opens the login screen.
        assertNull(AppConfig.getmUser());
        assertEquals("", PreferencesUtil.getUserPsdByPreferences());
        assertOpened(main, LoginActivity.class);
    }

    @Test
    public void cancellingKeepsTheUser() {
        CustomDialog dialog = openSwitchDialog();
        dialog.getBtnRight().performClick();

        // Cancelling closes the dialog and leaves both the user and the activity in place.
        assertFalse(dialog.isShowing());
        assertNotNull(AppConfig.getmUser());
        assertFalse(main.isFinishing());
    }

    @Test
    public void connectivityChangesToggleTheBannerAndScanning() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored after going offline.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        View banner = main.findViewById(R.id.Scan_broken_network);
        View scan = main.findViewById(R.id.main_tv_Scan);

        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast reaches the app's connectivity receiver; settle runs whatever it posts
        // before the checks.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Going offline shows the banner and disables scanning; restoring the network reverses
        // both.
        assertFalse(scan.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(connected);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(scan.isEnabled());
    }
}
