/*
 * Prints the app's screens one step at a time, for use from the command line. run builds
 * MainActivity from a launcher intent and then loops: settle, print the current screen, and then
 * follow an activity that the screen started, carry out the next step from the steps property, or
 * stop when neither is left. print walks the decor view and any dialog that is showing, and writes
 * each visible TextView as its id and its text or hint.
 */
package com.belvavo.happyfinancing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (not one of the tests): against the stub server, launches MainActivity
 * as the launcher intent does, starts each activity that the app asks for, and prints each screen.
 * -Dsteps="username=13800000000;password=123456;maina_activity_btn_login" types into views and
 * clicks them by id on the screen that shows.
 */
public class Launcher extends AppTestBase {

    @Test
    public void run() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.class.getPackage().getName(), MainActivity.class.getName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // An unset property splits into one empty string, which the loop treats as having no
        // steps.
        String[] steps = System.getProperty("steps", "").split(";");
        int step = 0;
        while (true) {
            settle();
            print(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents without a component, such as a home intent, aren't followed.
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            } else if (step < steps.length && !steps[step].isEmpty()) {
                // The limit of 2 keeps any later '=' inside the typed value; a step without '=' is
                // a click.
                String[] s = steps[step++].split("=", 2);
                // Ids are looked up by name; an unknown name gives 0, and so no view.
                View view = screen.findViewById(screen.getResources().getIdentifier(s[0], "id", screen.getPackageName()));
                // step has already been advanced, so step - 1 is the step just taken.
                System.out.println("> " + steps[step - 1]);
                if (s.length > 1) {
                    ((EditText) view).setText(s[1]);
                } else {
                    view.performClick();
                }
            } else {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        show(screen.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            show(dialog.getWindow().getDecorView(), "    ");
        }
        // The latest toast doesn't change until another one is shown, so it is printed again on
        // later screens.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void show(View view, String indent) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id have a negative id and are printed without a name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            // An empty field prints its hint in parentheses.
            System.out.println(indent + id + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")")
                    + (view.isEnabled() ? "" : " [disabled]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
