/*
 * Drives the login screen in Robolectric and checks what each kind of account leads to. Each test
 * types an account, presses login and then reads three results: the latest toast, the next started
 * activity and the shared preferences that ServerTest's prefs() returns. The blank case is checked
 * right after idling the main looper. The cases that reach the server poll with waitFor until the
 * activity finishes or the expected toast appears.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SouthAirLogin2Test extends ServerTest {

    /**
     * Builds the activity through create, start and resume, types the account and clicks login,
     * then returns at once, so each test chooses for itself what to wait for.
     */
    private SouthAirLogin2 login(String account) {
        SouthAirLogin2 activity = Robolectric.buildActivity(SouthAirLogin2.class).setup().get();
        activity.editAccount.setText(account);
        activity.loginBtn.performClick();
        return activity;
    }

    @Test
    public void blankAccountAsksForIt() {
        SouthAirLogin2 activity = login(" ");
        // Runs whatever the click posted to the main looper, so the toast exists before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.please_phone_z), ShadowToast.getTextOfLatestToast());
        // A null next activity means the screen stayed put and did not go on to the home screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void officialLoginOpensHome() {
        final SouthAirLogin2 activity = login("10001");
        // The home intent is read only once the login screen is finishing, which is when it has
        // handed over to the next screen.
        waitFor(() -> activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(true, home.getBooleanExtra("isNewRun", false));
        // For account 10001 the stored login gives member 1001 in company 1, with the
        // official-car, prepay, freight and paotui flags all turned on.
        assertEquals(true, prefs().getBoolean("login", false));
        assertEquals(1001, prefs().getLong("memberID", 0));
        assertEquals(true, prefs().getBoolean("officialCar", false));
        assertEquals(1, prefs().getLong("companyID", 0));
        assertEquals(true, prefs().getBoolean("prePay", false));
        assertEquals(true, prefs().getBoolean("freight", false));
        assertEquals(true, prefs().getBoolean("paotui", false));
        assertEquals("张伟", Member.findOne(1001).memberName);
        // Sets up MapActivity with the intent that was received, so the home screen must open with
        // what the login stored.
        Robolectric.buildActivity(MapActivity.class, home).setup();
    }

    @Test
    public void unknownJobNumberShowsServersMessage() {
        final SouthAirLogin2 activity = login("99999");
        // The text comes from the server's reply rather than from a string resource, so it is
        // compared literally.
        waitFor(() -> "工号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, prefs().getBoolean("login", false));
    }

    @Test
    public void noServerShowsConnError() {
        // Points the app's server property at local port 9, away from the test server, so the
        // login request can only fail with the connection error.
        System.setProperty("nanhang.server", "http://127.0.0.1:9");
        final SouthAirLogin2 activity = login("10001");
        waitFor(() -> activity.getString(R.string.conn_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
