package com.taltanix.daijia.consumer.nanhangyueche;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app against the backend stand-in: one server for the whole run, back to its seed data
 * before each test, named by the setting the app's clients read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        synchronized (ServerTest.class) {
            if (server == null) {
                server = new StubServer();
            }
        }
        System.setProperty("nanhang.server", server.url());
        server.reset();
    }

    /** Idles the main looper until the condition holds: the replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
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
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", 0);
    }
}
