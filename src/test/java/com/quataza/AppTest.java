/*
 * Base class for the app's Robolectric tests: before each test it starts a fresh WebService from
 * stubs/data.txt and routes the JVM's proxy settings to it, and after each test it stops that
 * service. Helpers start screens, follow the intent a screen fired, read and type text, and walk a
 * user through sign-in, so each test begins from a known session.
 */
package com.quataza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataza.BaseActivity.SelectionScreen;
import com.quataza.BaseActivity.LoginActivity;
import com.quataza.BaseActivity.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against a fresh web service stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebService service;

    @Before
    public void startService() throws Exception {
        service = WebService.start(0, "stubs/data.txt");
        service.setProxyProperties();
        // Running tasks inline with Runnable::run makes doInBackground finish inside execute(), so
        // onPostExecute waits only on the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    protected static void idle() {
        // Advances the paused main looper by one second, running posted work such as onPostExecute
        // and toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one started, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the launcher through the sign-in screen, as a user; returns the screen that opens. */
    protected static SelectionScreen signIn() {
        // With a fresh session there is no stored uid, so the launcher routes to LoginActivity,
        // which next() asserts.
        LoginActivity login = next(start(SplashScreen.class, null), LoginActivity.class);
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "asha123");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return next(login, SelectionScreen.class);
    }
}
