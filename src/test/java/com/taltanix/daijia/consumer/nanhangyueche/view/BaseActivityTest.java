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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class BaseActivityTest extends ServerTest {

    /** Sends the push broadcast, checks its dialog, presses its positive button; the screen started. */
    private static Intent press(BaseActivity host, Intent broadcast) {
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast.putExtra("title", "南航约车").putExtra("message", "推送"));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("推送", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(host).getNextStartedActivity();
    }

    private static Intent order(String action, long orderId, int orderType) {
        return new Intent(action).putExtra("orderId", orderId).putExtra("orderType", orderType);
    }

    private static String screen(Intent started) {
        return started.getComponent().getClassName();
    }

    @Test
    public void eachPushDialogOpensItsScreen() {
        prefs().edit().putBoolean("login", true).putBoolean("isAgreed", true).putLong("memberID", 1001).apply();
        BaseActivity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();

        Intent notice = press(host, new Intent(BaseActivity.NEW_NOTICE_ARRIVED));
        assertEquals(MessageNotifiActionActivity.class.getName(), screen(notice));
        assertEquals(true, notice.getBooleanExtra("message", false));
        Intent activity = press(host, new Intent(BaseActivity.NEW_ACTIVITY_ARRIVED));
        assertEquals(MessageNotifiActionActivity.class.getName(), screen(activity));
        assertEquals(false, activity.getBooleanExtra("message", true));

        Intent accept = press(host, order(BaseActivity.ORDER_ACCEPT, 504, 1));
        assertEquals(OrderDetailRunning.class.getName(), screen(accept));
        assertEquals(504, accept.getLongExtra("orderId", 0));
        assertEquals(1, accept.getIntExtra("orderType", 0));
        assertEquals(OrderDetailRunning.class.getName(), screen(press(host, order(BaseActivity.ORDER_ARRIVE, 504, 1))));

        Intent confirm = press(host, order(BaseActivity.ORDER_CONFIRM, 501, 1));
        assertEquals(PostPaid.class.getName(), screen(confirm));
        assertEquals(501, confirm.getLongExtra("orderId", 0));

        Intent cancel = press(host, new Intent(BaseActivity.ORDER_CANCEL).putExtra("serviceType", "专车"));
        assertEquals(MyOrderActivity.class.getName(), screen(cancel));
        assertEquals("专车", cancel.getStringExtra("serviceType"));

        Intent finished = press(host, order(BaseActivity.ORDER_FINISHED, 501, 1));
        assertEquals(OrderDetailReview.class.getName(), screen(finished));
        OrderDetailReview review = Robolectric.buildActivity(OrderDetailReview.class, finished).setup().get();
        final TextView info = (TextView) review.findViewById(R.id.order_info);
        waitFor(() -> info.getText().toString().contains("ZC20240501001"));
    }

    @Test
    public void runningOrderShowsDriversAndReopensOnAccept() {
        Intent intent = order(null, 504, 1);
        final OrderDetailRunning running = Robolectric.buildActivity(OrderDetailRunning.class, intent).setup().get();
        final ListView drivers = (ListView) running.findViewById(R.id.driver_list);
        waitFor(() -> drivers.getAdapter().getCount() == 2);
        String info = ((TextView) running.findViewById(R.id.order_info)).getText().toString();
        assertTrue(info.contains("司机已接单"));

        Intent again = press(running, order(BaseActivity.ORDER_ACCEPT, 504, 1));
        assertTrue(running.isFinishing());
        assertEquals(OrderDetailRunning.class.getName(), screen(again));
    }

    @Test
    public void noticesArePaged() {
        prefs().edit().putLong("memberID", 1001).apply();
        Intent intent = new Intent().putExtra("message", true);
        MessageNotifiActionActivity activity = Robolectric.buildActivity(MessageNotifiActionActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.notice_list);
        View loadMore = activity.findViewById(R.id.load_more);
        assertEquals("消息通知", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, loadMore.getVisibility());

        TextView refresh = (TextView) activity.findViewById(R.id.refresh);
        refresh.performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("刷新", refresh.getText().toString());
    }

    @Test
    public void noticeLeadsToLoginOrAgreement() {
        prefs().edit().putBoolean("isAgreed", true).apply();
        BaseActivity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals(SouthAirLogin2.class.getName(), screen(press(host, new Intent(BaseActivity.NEW_NOTICE_ARRIVED))));

        prefs().edit().putBoolean("login", true).putBoolean("isAgreed", false).apply();
        Intent agreement = press(host, new Intent(BaseActivity.NEW_NOTICE_ARRIVED));
        assertEquals(AgreementActivity.class.getName(), screen(agreement));
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        screen.findViewById(R.id.agree).performClick();
        assertEquals(true, prefs().getBoolean("isAgreed", false));
        assertTrue(screen.isFinishing());
    }
}
