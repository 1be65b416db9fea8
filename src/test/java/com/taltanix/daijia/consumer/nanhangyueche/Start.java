/*
 * Opens whatever screen SplashActivity starts, building it with the intent that launched it, and
 * can drive one login through a fresh StubServer. The server's URL goes into the nanhang.server
 * property before any activity exists. The login path waits up to ServerTest.waitFor's ten seconds
 * for the login screen to finish or for a toast; only a finished login screen leads on to the next
 * screen. The server is stopped only when nothing earlier throws.
 */
package com.taltanix.daijia.consumer.nanhangyueche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.view.SplashActivity;
import com.taltanix.daijia.consumer.nanhangyueche.view.SouthAirLogin2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app: the backend stand-in, then the launcher activity under Robolectric. With
 * -Djob=<job number> it also logs in on the login screen. Prints the texts of the screen reached
 * and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        System.setProperty("nanhang.server", server.url());
        System.out.println("backend stand-in at " + server.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns the intent SplashActivity started during setup, or null
        // if it started none, in which case open fails.
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        String job = System.getProperty("job");
        if (job != null && screen instanceof SouthAirLogin2) {
            final SouthAirLogin2 login = (SouthAirLogin2) screen;
            ((EditText) login.findViewById(R.id.edit_account)).setText(job);
            login.findViewById(R.id.login_btn).performClick();
            // Either outcome ends the wait: a finishing login screen means success, while a toast
            // carries the failure text.
            ServerTest.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            if (login.isFinishing()) {
                screen = open(shadowOf(login).getNextStartedActivity());
            } else {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Sized from the laid-out decor view. Under the w360dp-h640dp-xhdpi qualifiers, density 2
        // gives about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * Loads the class named in the intent's component and builds it with that same intent, so its
     * extras reach the new activity. A class that is not an Activity makes asSubclass throw
     * ClassCastException.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint: an empty field with hint Phone prints (Phone), and one with
            // neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
