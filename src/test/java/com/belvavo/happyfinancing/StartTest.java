/*
 * Start-up tests: launching with no network and no saved account, and the back key on a logged-in
 * MainActivity.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.belvavo.happyfinancing.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startWithoutNetworkOrAccountShowsBannerAndOpensLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable reports false from the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch(MainActivity.class);

        // The application's onCreate has run and stored the instance.
        assertTrue(MyApplication.getApplication() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.Scan_broken_network).getVisibility());
        // Without a network the scan button can't take focus, and with no account the login screen
        // opens at once.
        assertFalse(main.findViewById(R.id.main_tv_Scan).isFocusable());
        assertOpened(main, LoginActivity.class);
    }

    @Test
    public void backKeyGoesHomeAndKeepsTheActivity() {
        MainActivity main = startWithSavedAccount("13800000000", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.Scan_broken_network).getVisibility());

        // onKeyDown returns true for back, consuming the key; MainActivity starts the home screen
        // and stays alive instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
