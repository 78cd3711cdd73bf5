package com.fenmenia.main;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmenia.stub.CableTvServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for each test, points the app's URLs at it, and drives the app from
 * its launcher as a user would, on a screen tall enough for every customer row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppScreen {

    CableTvServer server;

    @Before
    public void startServer() throws IOException {
        server = new CableTvServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher, fills the sign-in form and taps Sign in. */
    static LoginActivity submit(String username, String password, boolean remember) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login.findViewById(android.R.id.content), R.id.edtUsername, username);
        type(login.findViewById(android.R.id.content), R.id.edtPassword, password);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in and returns MainActivity once its customer list shows. */
    static MainActivity signIn(String username, String password) {
        final LoginActivity login = submit(username, password, false);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        await(() -> customers(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView customers(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycler);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
