/*
 * Checks BaseActivity screens against StubServer. Each step the server pushes shows an AlertDialog
 * on the current screen, and pressing its positive button starts the screen that push leads to.
 * press ties these together. The tests cover notices, activities, cancellations and accepted
 * orders, then the paged notice list with refresh and a failed connection, a push after logout,
 * and the stored agreement.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.ActiveNoticeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StubData;

public class BaseActivityTest extends ServerTest {

    /** The stand-in's step, pushed to the app: checks its dialog, presses its positive button; the screen started. */
    private static Intent press(BaseActivity host, String title, String... step) throws IOException {
        // pushed waits for a dialog other than the one that was latest before the step, so an
        // older dialog is never checked.
        AlertDialog dialog = pushed(step);
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper. getNextStartedActivity then returns the
        // started intent and removes it from the queue, or returns null if nothing started.
        ShadowLooper.idleMainLooper();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String screen(Intent started) {
        return started.getComponent().getClassName();
    }

    @Test
    public void eachPushDialogOpensItsScreen() throws IOException {
        // Built with the intent login() returns, as the login screen would start it.
        BaseActivity host = Robolectric.buildActivity(MapActivity.class, login()).setup().get();

        Intent notice = press(host, "停运通知", "what", "notice", "memberId", "1001", "title", "停运通知", "content", "今晚停运");
        assertEquals(MessageNotifiActionActivity.class.getName(), screen(notice));
        assertEquals(true, notice.getBooleanExtra("message", false));
        MessageNotifiActionActivity notices = Robolectric.buildActivity(MessageNotifiActionActivity.class, notice).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.notice_list);
        // The first notice page holds 5 rows, and the pushed notice is row 0.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("今晚停运", ((ActiveNoticeInfo) list.getItemAtPosition(0)).content);

        // The dialog is pressed on the notices screen, which is now the latest activity.
        Intent activity = press(notices, "端午优惠", "what", "activity", "memberId", "1001", "title", "端午优惠", "content", "八折");
        assertEquals(MessageNotifiActionActivity.class.getName(), screen(activity));
        assertEquals(false, activity.getBooleanExtra("message", true));

        Intent cancel = press(notices, "订单已取消", "what", "cancel", "orderId", "504");
        assertEquals(MyOrderActivity.class.getName(), screen(cancel));
        assertEquals("专车", cancel.getStringExtra("serviceType"));
    }

    @Test
    public void runningOrderShowsDriversAndReopensOnAccept() throws IOException {
        login();
        // Without zhuan_carName, the first driver's row hides car_name. Passing that row as
        // convertView for row 1 then checks that the adapter shows car_name again on a recycled
        // view.
        StubData.table(server, "drivers").get(0).getAsJsonObject().remove("zhuan_carName");
        Intent intent = new Intent().putExtra("orderId", 504L).putExtra("orderType", 1);
        final OrderDetailRunning running = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().get();
        final ListView drivers = (ListView) running.findViewById(R.id.driver_list);
        waitFor(() -> drivers.getAdapter().getCount() == 2);
        View withoutCar = drivers.getAdapter().getView(0, null, drivers);
        assertEquals(View.GONE, withoutCar.findViewById(R.id.car_name).getVisibility());
        View recycled = drivers.getAdapter().getView(1, withoutCar, drivers);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.car_name).getVisibility());
        String info = ((TextView) running.findViewById(R.id.order_info)).getText().toString();
        assertTrue(info.contains("司机已接单"));

        Intent again = press(running, "司机已接单", "what", "accept", "orderId", "504");
        // The accept push finishes this screen and starts a new one for the same order, 504.
        assertTrue(running.isFinishing());
        assertEquals(OrderDetailRunning.class.getName(), screen(again));
        assertEquals(504, again.getLongExtra("orderId", 0));
    }

    @Test
    public void noticesArePaged() {
        login();
        Intent intent = new Intent().putExtra("message", true);
        MessageNotifiActionActivity activity = Robolectric.buildActivity(MessageNotifiActionActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.notice_list);
        View loadMore = activity.findViewById(R.id.load_more);
        assertEquals("消息通知", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        // Load more adds 2 rows, going from 5 to 7, and then hides itself; refresh goes back to
        // the first 5.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, loadMore.getVisibility());

        TextView refresh = (TextView) activity.findViewById(R.id.refresh);
        refresh.performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("刷新", refresh.getText().toString());

        // An unreachable setting makes the next refresh fail. ServerTest's @Before sets the
        // property again before the next test.
        System.setProperty("nanhang.server", "http://127.0.0.1:9");
        refresh.performClick();
        waitFor(() -> activity.getString(R.string.conn_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新", refresh.getText().toString());
    }

    /** After a logout the device stays bound: a notice then leads to the login screen. */
    @Test
    public void noticeAfterLogoutLeadsToLogin() throws IOException {
        login();
        // With memberCompanyId set to 2 on the first member, the personal centre finishes itself.
        // Its started intent is then built as a SouthAirLogin2.
        StubData.table(server, "members").get(0).getAsJsonObject().addProperty("memberCompanyId", 2);
        final PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor(centre::isFinishing);
        BaseActivity host = Robolectric.buildActivity(SouthAirLogin2.class, shadowOf(centre).getNextStartedActivity())
                .setup().get();
        Intent next = press(host, "停运通知", "what", "notice", "memberId", "1001", "title", "停运通知", "content", "今晚停运");
        assertEquals(SouthAirLogin2.class.getName(), screen(next));
    }

    @Test
    public void agreementIsStored() {
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The assertions follow the click without idling the looper, so both storing the flag and
        // finishing happen during performClick.
        screen.findViewById(R.id.agree).performClick();
        assertEquals(true, prefs().getBoolean("isAgreed", false));
        assertTrue(screen.isFinishing());
    }
}
