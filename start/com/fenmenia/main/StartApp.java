/*
 * Works as a runner rather than a check. With no user property it prints the sign-in screen.
 * Otherwise it submits without remember me and waits for either the next activity or a toast, and
 * prints the toast text or the populated main screen. The print overloads walk the view tree
 * depth-first, indenting two spaces per level.
 */
package com.fenmenia.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, launches the launcher activity in
 * Robolectric and prints what the screen shows. With -Dstart.user and -Dstart.password it signs in
 * as that user and prints the next screen, or the Toast that refused it.
 */
public class StartApp extends AppScreen {

    @Test
    public void start() {
        String user = System.getProperty("start.user");
        if (user == null) {
            print(Robolectric.setupActivity(LoginActivity.class));
            return;
        }
        final LoginActivity login = submit(user, System.getProperty("start.password", ""), false);
        // A sign-in ends in either a started activity or a toast, so the wait stops at whichever
        // comes first.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // The toast is checked first, so if both appeared the refusal is what gets reported.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The activity is built from the intent LoginActivity started, so it receives the same
        // extras.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        await(() -> customers(main).getChildCount() > 0);
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean empty = text.getText().length() == 0;
            // Empty TextViews are left out, but an empty EditText prints its hint in parentheses.
            if (!empty || view instanceof EditText)
                System.out.println(indent + "[" + view.getClass().getSimpleName() + "] "
                        + (empty ? "(" + text.getHint() + ")" : text.getText()));
        } else if (view.getContentDescription() != null) {
            // A view with a content description prints only that, and its children are not visited
            // even if it is a ViewGroup.
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
