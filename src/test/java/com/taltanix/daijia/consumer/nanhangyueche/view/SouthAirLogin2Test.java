package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.daijia.consumer.nanhangyueche.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SouthAirLogin2Test {

    @Test
    public void blankAccountAsksForIt() {
        SouthAirLogin2 activity = Robolectric.buildActivity(SouthAirLogin2.class).setup().get();
        activity.editAccount.setText(" ");
        activity.loginBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.please_phone_z), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
