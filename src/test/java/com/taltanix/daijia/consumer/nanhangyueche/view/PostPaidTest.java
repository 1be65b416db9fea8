/*
 * Tests PostPaid, the payment screen shown after a ride, against the server's orders and members
 * tables. open logs in, builds the screen for an order id and type, and waits until the amount due
 * is no longer 0, which marks the bill as loaded. pay picks a pay way, taps pay and confirms the
 * dialog. The screen keeps checking the order while it is shown, so pollFor sleeps and runs the
 * main looper to let replies from other threads land. The tests cover the bill, balance payment, a
 * refused payment, pausing the checks, the missing pay way and Alipay.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubData;


public class PostPaidTest extends ServerTest {

    private PostPaid open(long orderId, int orderType) {
        login();
        // orderId is put in as a long; the polling test uses 502L to keep the same type.
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("orderType", orderType);
        final PostPaid activity = Robolectric.buildActivity(PostPaid.class, intent).setup().get();
        waitFor(() -> !"0".equals(text(activity, R.id.shuold_pay)));
        return activity;
    }

    /** Lets the poll run for a while: the stand-in's replies come from other threads. */
    private static void pollFor(int rounds) throws InterruptedException {
        // Each round sleeps 200 ms so background replies can arrive, then advances the main looper
        // by two seconds and runs what falls due; three rounds sleep at least 600 ms.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    private static String text(PostPaid activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the pay way, taps pay and confirms. */
    private static void pay(PostPaid activity, int way) {
        activity.findViewById(way).performClick();
        activity.findViewById(R.id.pay_now).performClick();
        // The confirm dialog must be showing at this point; if it is not, getLatestAlertDialog
        // returns null and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void billShowsServersFees() {
        PostPaid activity = open(503, 3);
        // Order 503 has 34 in fees, 52.5 in other fees and a coupon of 3, so the amount due is 34
        // + 52.5 − 3 = 83.5.
        assertEquals("34元", text(activity, R.id.all_cash));
        assertEquals("52.5元", text(activity, R.id.other_fee));
        assertEquals("其他(商品费,感谢费)", text(activity, R.id.tv_other));
        assertEquals("3元", text(activity, R.id.coupon_money));
        assertEquals("83.5", text(activity, R.id.shuold_pay));
        // Of the four pay views checked, only Alipay is shown for this order.
        assertEquals(View.GONE, activity.findViewById(R.id.pay_type_wechat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_type_sign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_type_ypay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_type_alipay).getVisibility());
    }

    @Test
    public void balancePayOpensReviewWithOrder() throws InterruptedException {
        final PostPaid activity = open(501, 1);
        pay(activity, R.id.pay_type_balance);
        waitFor(() -> activity.isFinishing());
        // The intent is read before pollFor, so the null check below shows that checks running
        // after the finish started no second screen.
        Intent review = shadowOf(activity).getNextStartedActivity();
        pollFor(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(OrderDetailReview.class.getName(), review.getComponent().getClassName());
        ShenBuOrder order = review.getParcelableExtra("order");
        assertEquals(501, order.orderId);
        assertEquals(1, order.getType());
        assertEquals("已完成", order.status);
        assertEquals(201, order.drivers.get(0).driverId);
        OrderDetailReview screen = Robolectric.buildActivity(OrderDetailReview.class, review).setup().get();
        String info = ((TextView) screen.findViewById(R.id.order_info)).getText().toString();
        assertEquals(true, info.contains("ZC20240501001"));
    }

    @Test
    public void shortBalanceIsRefusedAndTheOrderStaysUnpaid() {
        final PostPaid activity = open(501, 1);
        // Setting the first member's balance to 50 after the bill has loaded makes the balance
        // payment fail.
        StubData.table(server, "members").get(0).getAsJsonObject().addProperty("balance", 50);
        pay(activity, R.id.pay_type_balance);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The first orders row keeps its paid flag false.
        assertFalse(StubData.table(server, "orders").get(0).getAsJsonObject().get("paid").getAsBoolean());
    }

    @Test
    public void pollingStopsWhilePausedAndOpensReviewWhenDriverEndsRide() throws InterruptedException {
        login();
        final JsonObject order = StubData.table(server, "orders").get(1).getAsJsonObject();
        // The waits below show the server counting driverEndsAfter down on each status check; when
        // it runs out, the driver has ended the ride.
        order.addProperty("driverEndsAfter", 5);
        Intent intent = new Intent().putExtra("orderId", 502L).putExtra("orderType", 0);
        ActivityController<PostPaid> controller = Robolectric.buildActivity(PostPaid.class, intent).setup();
        final PostPaid activity = controller.get();
        // After the first check the count is 4; the next check is then started before the pause.
        waitFor(() -> order.get("driverEndsAfter").getAsInt() == 4);
        pollFor(1);
        controller.pause(); // while the next check is on its way
        // While the screen is paused, three rounds must leave the count at 3: the check already in
        // flight lands, and no new one is sent.
        pollFor(3);
        assertEquals(3, order.get("driverEndsAfter").getAsInt());
        assertFalse(activity.isFinishing());
        controller.resume();
        // The looper runs inside the condition so that the resumed checks keep firing until the
        // count runs out and the screen finishes.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return activity.isFinishing();
        });
        assertEquals(activity.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(502, ((ShenBuOrder) review.getParcelableExtra("order")).orderId);
    }

    @Test
    public void payWithoutWayAsksForIt() {
        PostPaid activity = open(501, 1);
        // Paying with no way chosen only shows a toast; no confirm dialog is made.
        activity.findViewById(R.id.pay_now).performClick();
        assertEquals(activity.getString(R.string.pay_way), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alipayStaysUnpaid() {
        final PostPaid activity = open(501, 1);
        // Alipay ends in the pay-cancel toast, and the screen neither finishes nor starts another.
        pay(activity, R.id.pay_type_alipay);
        waitFor(() -> activity.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, activity.isFinishing());
    }
}
