/*
 * Tests PersonalCenterActivity, which loads the stored member from the server and then either
 * shows the member or logs out. loggedIn writes the login prefs and saves a matching Member, the
 * state the screen starts from. assertLoggedOut builds the screen and expects it to finish with a
 * toast, the login flag cleared and the login screen started. A reply whose data field is a string
 * instead of a member must end loading with a data-error toast and the progress dialog closed.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PersonalCenterActivityTest extends ServerTest {

    /** A stored login as LoginPresenter leaves it. */
    static void loggedIn(long memberId, String phone, long companyId, String type) {
        // The prefs and the saved Member agree on id, phone and company, as after a real login;
        // the tests then vary these values to force logouts.
        prefs().edit().putBoolean("login", true).putLong("memberID", memberId).putString("phone", phone)
                .putLong("memberCompanyId", companyId).apply();
        Member member = new Member();
        member.memberId = memberId;
        member.memberAccount = phone;
        member.memberCompanyId = companyId;
        member.memberType = type;
        member.save();
    }

    private void assertLoggedOut(String message) {
        // Each call builds a new activity, so one test can check several logouts as long as it
        // calls loggedIn again before each one.
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> activity.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The default is true, so a missing login key fails the assert instead of passing it.
        assertFalse(prefs().getBoolean("login", true));
        assertEquals(SouthAirLogin2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheMemberAndOpensItsScreens() {
        loggedIn(2001, "13900000001", 0, "个人用户");
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> "李娜".contentEquals(activity.memberName.getText()));
        assertEquals("13900000001", activity.memberPhone.getText().toString());
        assertEquals("个人用户", activity.memberType.getText().toString());
        // The two arrays run in parallel: button i must start screens[i].
        int[] buttons = {R.id.invoice_apply, R.id.invoice_history, R.id.fill_message};
        Class<?>[] screens = {InvoiceApplyActivity.class, HistoryRecordActivity.class, FillMessageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unreadableMemberReplyEndsLoadingWithAMessage() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // URL.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // The data field is a plain string rather than a member object, so the screen has no
            // member to read from it.
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"data\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // Points the nanhang.server property at the local server for this test.
        System.setProperty("nanhang.server", "http://127.0.0.1:" + broken.getAddress().getPort());
        loggedIn(2001, "13900000001", 0, "个人用户");
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed even though the reply could not be used.
        assertFalse(activity.dialog.isShowing());
        broken.stop(0);
    }

    @Test
    public void unknownMemberChangedTypeOrCompanyLogOut() {
        // Stores a phone for which the server has no member.
        loggedIn(2001, "13900000009", 0, "个人用户");
        assertLoggedOut("用户不存在");

        // Stores a type that differs from what the server holds for this member, so the session is
        // dropped.
        loggedIn(2002, "13900000002", 0, "企业客户");
        assertLoggedOut("请重新登录");

        // Stores a company id that differs from what the server holds for this member, which also
        // forces a logout.
        loggedIn(1001, "13800000001", 2, "企业客户");
        assertLoggedOut("请重新登录");
    }
}
