/*
 * Checks where the splash screen sends the user. Without a stored login it opens the login screen.
 * With a login flag and the memberID of a saved Member it opens the home map.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends ServerTest {

    /**
     * Returns the class name of the first activity the splash started, and throws
     * NullPointerException if it started none.
     */
    private String start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutLoginOpensLogin() {
        assertEquals(SouthAirLogin2.class.getName(), start());
    }

    @Test
    public void withStoredLoginOpensHome() {
        Member member = new Member();
        member.memberId = 7;
        member.save();
        // Both the flag and the id of the Member saved above are needed. apply() updates the
        // in-memory preferences right away, so the splash reads them at setup.
        prefs().edit().putBoolean("login", true).putLong("memberID", 7).apply();
        assertEquals(MapActivity.class.getName(), start());
    }
}
