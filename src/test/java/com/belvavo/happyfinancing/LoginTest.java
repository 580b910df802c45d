/*
 * Login tests against the stub server. logIn fills the two fields of LoginActivity, presses the
 * login button and settles; each test then checks the stored user, the saved preferences, the
 * latest toast and which screen opened next. Other tests cover empty fields, a reply with no body,
 * the prefilled saved phone with its clear icon, and MainActivity logging in by itself from a
 * saved account.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.EditText;

import com.belvavo.happyfinancing.callback.UIHanderInterface;
import com.belvavo.happyfinancing.login.LoginActivity;
import com.belvavo.happyfinancing.login.MD5;
import com.belvavo.happyfinancing.myview.ClearEditText;
import com.belvavo.happyfinancing.net.FunCarApiService;
import com.belvavo.happyfinancing.net.request.LoginTokenRequest;
import com.belvavo.happyfinancing.utils.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {

    /**
     * Each call launches a new LoginActivity, so several calls in one test don't share field
     * state.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.maina_activity_btn_login).performClick();
        settle();
        return login;
    }

    @Test
    public void knownUserIsKeptSavedAndSentHome() {
        LoginActivity login = logIn("13800000000", "123456");

        // The shop id comes from the stub's data for this phone.
        assertEquals("2001", AppConfig.getUser().getShopId());
        assertEquals("13800000000", PreferencesUtil.getUserPhoneByPreferences());
        // The password is kept only in its KL form; the next line checks that it isn't the plain
        // text.
        assertEquals(MD5.KL("123456"), PreferencesUtil.getUserPsdByPreferences());
        assertFalse("123456".equals(PreferencesUtil.getUserPsdByPreferences()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertOpened(login, MainActivity.class);
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity login = logIn("13800000000", "wrong");

        // A refused login leaves no user and opens nothing, and the toast shows the server's
        // message.
        assertNull(AppConfig.getmUser());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedLoginWithoutAResponseBodyStillReachesTheFailureCallback() throws Exception {
        // A local server that answers every request with 304 and no body (length -1), to show that
        // the failure callback still runs when there is nothing to parse.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
        });
        server.start();
        final String noBody = "http://127.0.0.1:" + server.getAddress().getPort() + "/funcar/sys/suserLogin";
        // The instance initialiser of an anonymous subclass replaces the protected url before the
        // request is sent.
        LoginTokenRequest request = new LoginTokenRequest(RuntimeEnvironment.getApplication()) {{
            url = noBody;
        }};
        final List<Object> failures = new ArrayList<>();
        FunCarApiService.getInstance(RuntimeEnvironment.getApplication()).getLoginByPsd(
                RuntimeEnvironment.getApplication(), request, new UIHanderInterface() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onFaile(Object message) {
                        failures.add(message);
                    }
                });
        settle();
        server.stop(0);
        // Exactly one failure means the callback ran once, not twice.
        assertEquals(1, failures.size());
    }

    @Test
    public void emptyFieldsAreAskedForAndNothingIsSent() {
        // Each empty field gets its own toast, and no progress dialog means no request went out
        // for either.
        logIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(progressShown());
    }

    @Test
    public void loginScreenFillsInTheSavedPhoneAndItsClearIconEmptiesIt() {
        PreferencesUtil.setUserPhoneToPreferences("13900000000");
        LoginActivity login = launch(LoginActivity.class);
        ClearEditText username = (ClearEditText) login.findViewById(R.id.username);
        assertEquals("13900000000", username.getText().toString());
        assertNotNull(username.getCompoundDrawables()[2]);

        // One pixel inside the right padding edge lands on the icon's strip.
        float x = username.getWidth() - username.getPaddingRight() - 1;
        // Calling onTouchEvent directly with ACTION_UP drives the clearing path without a real
        // tap.
        username.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("", username.getText().toString());
        // Emptying the text also removes the icon.
        assertNull(username.getCompoundDrawables()[2]);
    }

    @Test
    public void savedAccountLogsBackInWithoutTheLoginScreen() {
        // MainActivity logs in with the saved account by itself; user id 1002 comes from the
        // stub's data.
        MainActivity main = startWithSavedAccount("13900000000", "654321");

        assertEquals("1002", AppConfig.getUser().getUserId());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedSavedAccountOpensTheLoginScreen() {
        // With a stale saved password, MainActivity gives up and opens the login screen.
        MainActivity main = startWithSavedAccount("13900000000", "stale");

        assertNull(AppConfig.getmUser());
        assertOpened(main, LoginActivity.class);
    }
}
