/*
 * Drives LoginPresenter directly against StubServer and reads back what the server stored. The
 * codes table supplies each sent verification code, and the devices table shows the device
 * binding. One test walks a new phone number through code, login and binding to MapActivity. The
 * other checks wrong codes, a correct check and an invalid phone for a member the seed data
 * already knows.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;
import com.taltanix.daijia.consumer.nanhangyueche.view.MapActivity;
import com.taltanix.daijia.consumer.nanhangyueche.view.SouthAirLogin2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubData;

/** The code login calls, reported to the login screen as SouthAirLogin2 builds its presenter. */
public class LoginPresenterTest extends ServerTest {

    private final SouthAirLogin2 activity = Robolectric.buildActivity(SouthAirLogin2.class).setup().get();
    private final LoginPresenter presenter = new LoginPresenter(activity, activity);

    /**
     * Returns the code of the first codes row for this phone, or null when no code was sent.
     */
    private static String sentCode(String phone) {
        for (JsonElement row : StubData.table(server, "codes")) {
            if (row.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return row.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newMemberLogsInWithTheSentCodeAndBindsTheDevice() {
        presenter.getCode("13912345678", 0);
        waitForToast(activity.getString(R.string.check_message));
        assertTrue(presenter.isNewMember);

        presenter.loginNow("13912345678", sentCode("13912345678"), "刘洋", "男", "13700000001");
        // Waits for both the finish and the bindDevice flag, so the stored prefs and the device
        // row are checked only after binding.
        waitFor(() -> activity.isFinishing() && prefs().getBoolean("bindDevice", false));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs().getBoolean("login", false));
        assertFalse(prefs().getBoolean("officialCar", true));
        assertEquals("13912345678", prefs().getString("phone", null));
        assertEquals("个人用户", prefs().getString("memberType", null));
        assertEquals("刘洋", Member.findOne(prefs().getLong("memberID", 0)).memberName);
        JsonObject device = StubData.table(server, "devices").get(0).getAsJsonObject();
        assertEquals(PushManager.getInstance().getClientid(activity), device.get("clientId").getAsString());
        assertEquals("13912345678", device.get("phone").getAsString());
    }

    @Test
    public void knownMemberWrongCodesAndBadPhone() {
        presenter.getCode("13900000001", 0);
        waitForToast(activity.getString(R.string.check_message));
        assertFalse(presenter.isNewMember);
        String code = sentCode("13900000001");
        // Picks a code that is sure to differ: if the real code is 000000 the wrong one is 111111,
        // otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        presenter.checkCode("13900000001", wrong);
        waitForToast("验证码错误");

        // Counts the toasts first, so the check below can confirm that the correct code shows no
        // toast once its dialog has closed.
        int toasts = ShadowToast.shownToastCount();
        presenter.checkCode("13900000001", code);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The wrong code must leave login false and start no screen.
        presenter.loginNow("13900000001", wrong, "", "", "");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("login", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        presenter.getCode("12345", 0);
        waitForToast("手机号格式不正确");
    }
}
