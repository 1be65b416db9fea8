/*
 * Drives FillMessageActivity through its form against the server that ServerTest provides. next
 * fills the name, the gender radio and the introducer phone, then taps the next button. Each test
 * then reads either the latest dialog or the next started activity. A known introducer ends on the
 * login screen and finishes this screen. A half-filled form, or an unknown introducer, leaves the
 * screen open with a dialog message.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FillMessageActivityTest extends ServerTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly built activity;
     * setup() runs its lifecycle through resume.
     */
    private final FillMessageActivity activity = Robolectric.buildActivity(FillMessageActivity.class).setup().get();

    /**
     * Passing -1 as gender clears the radio group's check, which is how the half-filled case below
     * is made.
     */
    private void next(String name, int gender, String introducer) {
        activity.name.setText(name);
        activity.gender.check(gender);
        activity.introducer.setText(introducer);
        activity.findViewById(R.id.next).performClick();
    }

    /**
     * Returns null when no alert dialog has been shown yet, so comparing it with an expected
     * message fails cleanly instead of throwing.
     */
    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void knownIntroducerGoesToLogin() {
        next("刘洋", R.id.male, "13700000001");
        waitFor(() -> activity.isFinishing());
        assertEquals(SouthAirLogin2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void halfFilledOrUnknownIntroducerStays() {
        next("刘洋", -1, "");
        // The missing-gender check is asserted right after the click with no wait, so the dialog
        // must appear without any server reply.
        assertEquals("请填写姓名并选择性别", dialogMessage());

        next("刘洋", R.id.female, "13700000009");
        // The unknown-introducer message depends on a server reply, so the test waits for the
        // dialog text instead of asserting it at once.
        waitFor(() -> "推荐人不存在，请核对手机号".equals(dialogMessage()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
