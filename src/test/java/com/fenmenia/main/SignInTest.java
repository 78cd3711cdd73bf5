/*
 * Checks sign-in end to end. A good sign-in stores the account's lcono and type, opens the main
 * screen and starts ReminderService. A bad password gets the server's refusal text as a toast. The
 * remember-me choice decides whether a fresh LoginActivity asks again or forwards straight to
 * MainActivity. The last test exercises the table that holds that flag directly.
 */
package com.fenmenia.main;

import android.content.SharedPreferences;

import com.fenmenia.ReminderService;
import com.fenmenia.SettingSQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppScreen {

    @Test
    public void signInStoresTheUserAndOpensTheCustomerList() {
        MainActivity main = signIn("admin", "admin123");
        SharedPreferences prefs = main.getSharedPreferences("loginPrefs", 0);
        // L100 and admin are the lcono and user type the server returns for this account.
        assertEquals("L100", prefs.getString("lcono", null));
        assertEquals("admin", prefs.getString("usertype", null));
        assertEquals("admin", MainActivity.type);
        assertTrue(main.getActionBar().isShowing());
        assertEquals(ReminderService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = submit("admin", "wrong", true);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no activity and stores no lcono.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("loginPrefs", 0).getString("lcono", null));
    }

    @Test
    public void rememberMeDecidesWhetherTheNextStartSkipsSignIn() {
        final LoginActivity forgetting = submit("user", "user123", false);
        await(() -> shadowOf(forgetting).getNextStartedActivity() != null);
        // Without remember me, a freshly started LoginActivity stays open to ask again.
        assertFalse(Robolectric.setupActivity(LoginActivity.class).isFinishing());

        final LoginActivity remembering = submit("user", "user123", true);
        await(() -> shadowOf(remembering).peekNextStartedActivity() != null);
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        // With remember me, the fresh LoginActivity finishes at once and starts MainActivity.
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRememberFlagCanBeClearedAndStoredAgain() {
        SettingSQLite settings = new SettingSQLite(RuntimeEnvironment.getApplication());
        // Runs the flag table through insert, read, delete, re-insert and update; only the final
        // value is asserted.
        settings.insert();
        settings.getValue();
        settings.delete();
        settings.insert();
        settings.update("true");
        assertEquals("true", settings.getValue());
    }
}
