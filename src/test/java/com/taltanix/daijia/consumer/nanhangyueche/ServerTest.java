package com.taltanix.daijia.consumer.nanhangyueche;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.nanhangyueche.view.SouthAirLogin2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app against the backend stand-in: one server for the whole run, back to its seed data
 * before each test, named by the setting the app's clients read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Static on the shared base class, so every subclass in the run uses this one server. It is
     * created lazily and never stopped here.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        // The lock makes concurrent test setups build only one server.
        synchronized (ServerTest.class) {
            if (server == null) {
                server = new StubServer();
            }
        }
        // Set again before every test, because a test may point this setting at an unreachable
        // address. Without this line, the next test would inherit that address.
        System.setProperty("nanhang.server", server.url());
        server.reset();
    }

    /** The official login of 张伟 (job number 10001) on the login screen; the home screen it opens. */
    public static Intent login() {
        // Uses a fresh login activity. The reply arrives on another thread, so the wait below
        // idles the looper until the screen finishes.
        SouthAirLogin2 activity = Robolectric.buildActivity(SouthAirLogin2.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_account)).setText("10001");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
        // Null if the login started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The dialog that the step's push shows. */
    public static AlertDialog pushed(String... step) throws IOException {
        // Capture the current dialog first so the wait can notice a new one. A step that shows no
        // dialog ends in the 10 s timeout.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        step(step);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A step of the driver's app or the operator at the stand-in: name, value pairs. */
    public static void step(String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Arguments come in name, value pairs, so an odd count throws on the missing value. For
        // example, ("orderId", "504") gives "?orderId=504". Values are form-encoded, so a space
        // becomes "+".
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // Reading the whole reply makes the step complete before this returns.
        try (InputStream reply = new URL(server.url() + "/stub/step" + query).openStream()) {
            reply.readAllBytes();
        }
    }

    /** Idles the main looper until the condition holds: the replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s, polled every 10 ms. Failing with an error keeps a missing reply from
        // hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Callbacks posted from other threads run only when the main looper is idled. Without
            // this, a UI-side condition would never change.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and runs what it posts: ButterKnife's click listeners ignore clicks until then. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static SharedPreferences prefs() {
        // Tests read the keys the app stores, such as "login" and "phone", from this file. Mode 0
        // is private mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", 0);
    }
}
