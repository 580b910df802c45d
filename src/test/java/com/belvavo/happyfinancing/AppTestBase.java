/*
 * Base for the Robolectric tests. Its static block limits the HTTP client to one thread and,
 * unless funcar.url is already given, starts the stub server and points funcar.url at it. Each
 * test starts with no user and no saved account. launch builds and resumes an activity and records
 * its controller so that closeActivities can destroy it afterwards. settle is the point where
 * tests wait: they call it after any action that sends a request, before checking toasts,
 * preferences or started activities.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.belvavo.happyfinancing.login.MD5;
import com.belvavo.happyfinancing.mytool.HttpUtil;
import com.belvavo.happyfinancing.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import funcar.StubServer;

/** Runs the app under Robolectric against the stub server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // android-async-http 1.4.6 shares one HttpContext between concurrent requests, so that one
        // request can pick up another's released connection ("Connection has been shut down");
        // the requests run one at a time here, so that no test fails on that race.
        HttpUtil.getInstance().getClient().setThreadPool(
                new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));
        // A URL passed on the command line takes precedence, so the same tests can run against
        // another server.
        if (System.getProperty("funcar.url") == null) {
            try {
                // Port 0 lets the system choose a free port; the actual port is read back from the
                // server's address.
                int port = StubServer.start(0, Paths.get(StubServer.DEFAULT_DATA)).getAddress().getPort();
                System.setProperty("funcar.url", "http://127.0.0.1:" + port + "/funcar/");
            } catch (Exception e) {
                // Turning the failure into an unchecked exception makes class initialisation fail,
                // and with it every test.
                throw new IllegalStateException(e);
            }
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void clearAccount() {
        // Clears the in-memory user and both saved fields, so no test sees the previous test's
        // login.
        AppConfig.userClear();
        PreferencesUtil.setUserPhoneToPreferences(null);
        PreferencesUtil.setUserPsdToPreferences(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // Any work started while closing is allowed to finish, so it can't run during the next
        // test.
        settle();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        // setup drives create, start, resume and visible, so the view tree is ready for use.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Saves an account as a login does, then starts MainActivity, which logs it back in. */
    protected MainActivity startWithSavedAccount(String phone, String password) {
        PreferencesUtil.setUserPhoneToPreferences(phone);
        // The password is saved in its KL form, just as a login stores it.
        PreferencesUtil.setUserPsdToPreferences(MD5.KL(password));
        MainActivity main = launch(MainActivity.class);
        settle();
        return main;
    }

    /** The activity has started the given screen and finished. */
    protected static void assertOpened(Activity from, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** Runs the main looper until every HTTP request has been answered and handled. */
    protected static void settle() {
        // The cast holds because the static block installed a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getInstance().getClient().getThreadPool();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Three quiet rounds in a row are required because a callback run by idle() can send a
        // further request; the 10-second limit keeps a stuck request from hanging the test.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle();
            // A completed count below the task count catches requests that are queued but not yet
            // taken by the single thread.
            boolean busy = pool.getActiveCount() > 0 || pool.getCompletedTaskCount() < pool.getTaskCount();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs callbacks posted after the last quiet check.
        looper.idle();
    }

    protected static boolean progressShown() {
        // getShownDialogs also lists dialogs that have since been dismissed, so this tells whether
        // a progress dialog appeared at any point in the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }
}
