/*
 * Scan tests from a logged-in MainActivity. scanned presses the scan button and passes the given
 * code back as the result, under the extra "codedContent", without going through the capture
 * screen. The first test runs the capture screen itself; the others check the server's refusal,
 * and that a code with no user id sends nothing.
 */
package com.belvavo.happyfinancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void logIn() {
        main = startWithSavedAccount("13800000000", "123456");
    }

    private void scanned(String code) {
        main.findViewById(R.id.main_tv_Scan).performClick();
        // The scan button starts an activity for result; the reply is delivered with the same
        // request code.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        main.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    @Test
    public void scannerStandInReturnsTheCodeAndTheServerVerifiesIt() {
        main.findViewById(R.id.main_tv_Scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        ViewGroup content = capture.findViewById(android.R.id.content);
        // The capture screen's content holds a form whose first child takes the code and whose
        // second child returns it.
        LinearLayout form = (LinearLayout) content.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("JDHX1002");
        form.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        // Robolectric doesn't pass results between activities by itself, so the capture screen's
        // result is handed to MainActivity here.
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());

        assertTrue(((TextView) main.findViewById(R.id.textView1)).getText().toString().contains("JDHX1002"));
        // Before settle the request is still pending, so the progress dialog is showing.
        assertTrue(progressShown());
        settle();
        assertEquals("验证成功: 用户 1002 属于 第一门店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserIsRefusedByTheServer() {
        scanned("JDHX9999");
        settle();
        assertEquals("未知的用户: 9999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codesWithoutAUserIdSendNothing() {
        scanned("HELLO");
        scanned("JDHX");
        // The last code still appears on screen even though nothing was sent.
        assertTrue(((TextView) main.findViewById(R.id.textView1)).getText().toString().endsWith("JDHX"));
        assertFalse(progressShown());
    }
}
