/*
 * Follows an order from the form to the order list, and on through the driver's steps, the bill
 * and the payment choices. It builds on ZhuanCheActivityTest's helpers, starting from a priced
 * form each time. Each order ends in MyOrderActivity, whose newest row shows the total, the status
 * and the route. Driver events arrive as pushed dialogs whose OK button opens the next screen.
 * StubData.setting and the memberInBlackList preference change how the server and the form
 * respond, so each test sets them before acting.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static com.taltanix.daijia.consumer.nanhangyueche.view.ZhuanCheActivityTest.next;
import static com.taltanix.daijia.consumer.nanhangyueche.view.ZhuanCheActivityTest.priced;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StubData;

public class ZhuanCheOrderTest extends ServerTest {

    /** The newest order in the order list that the form opens. */
    private static String orderList(final ZhuanCheActivity activity) {
        // Placing an order finishes the form, and it goes on to the order list filtered to the 专车
        // service.
        waitFor(activity::isFinishing);
        MyOrderActivity orders = next(activity, MyOrderActivity.class);
        assertEquals("专车", orders.getIntent().getStringExtra("serviceType"));
        final ListView list = (ListView) orders.findViewById(R.id.order_list);
        waitFor(() -> list.getCount() > 0);
        // Returns the first row, the newest order, as its display text.
        return (String) list.getItemAtPosition(0);
    }

    private static Dialog payDialog(ZhuanCheActivity activity) {
        // Ordering with prepay on opens a pay dialog rather than placing the order outright; the
        // wait ends once the latest dialog has the pay_now button.
        click(activity.create_car);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_now) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses OK on the dialog that the driver's step on the new order pushes; the screen it opens. */
    private static <T extends Activity> T driver(Activity on, String step, Class<T> screen) throws IOException {
        // pushed() delivers a message for order 70001 with the given step as "what". Pressing OK
        // opens the screen that `next` then checks and starts.
        click(pushed("what", step, "orderId", "70001").getButton(DialogInterface.BUTTON_POSITIVE));
        return next(on, screen);
    }

    @Test
    public void orderWithoutPrepayRunsThroughTheDriversStepsToTheReview() throws IOException {
        // With prePay off on the server, the order is placed without a pay dialog and is paid
        // after the ride.
        StubData.setting(server).addProperty("prePay", false);
        ZhuanCheActivity activity = priced();
        click(activity.create_car);
        assertTrue(orderList(activity).endsWith("62.9元  已下单\n广州南站 → 广州塔"));

        final OrderDetailRunning accepted = driver(activity, "accept", OrderDetailRunning.class);
        // The running-order screen counts as loaded when its adapter holds the one order.
        waitFor(() -> accepted.adapter.getCount() == 1);
        assertTrue(accepted.orderInfo.getText().toString().contains("司机已接单"));
        final OrderDetailRunning arrived = driver(accepted, "arrive", OrderDetailRunning.class);
        waitFor(() -> arrived.orderInfo.getText().toString().contains("司机已到达"));

        final PostPaid bill = driver(arrived, "confirm", PostPaid.class);
        final TextView shouldPay = (TextView) bill.findViewById(R.id.shuold_pay);
        // The bill asks 62.9 after the coupon, while all_cash shows the full 78.9 that the pricing
        // gives before the 16 off.
        waitFor(() -> "62.9".contentEquals(shouldPay.getText()));
        assertEquals("78.9元", ((TextView) bill.findViewById(R.id.all_cash)).getText().toString());
        click(bill.findViewById(R.id.pay_type_balance));
        click(bill.findViewById(R.id.pay_now));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for the payment's reply: a new alert replaces the confirmation and the bill
        // finishes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && bill.isFinishing());
        assertEquals("订单已完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The finished order passed on holds the full 78.9 as real cash, not the discounted
        // amount.
        ShenBuOrder order = shadowOf(bill).getNextStartedActivity().getParcelableExtra("order");
        assertEquals("已完成", order.status);
        assertEquals(78.9, order.realCash, 0.001);
    }

    @Test
    public void prepaidByBalance() {
        ZhuanCheActivity activity = priced();
        Dialog pay = payDialog(activity);
        assertEquals("62.9", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        // The sign payment option is visible for this member.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        click(pay.findViewById(R.id.pay_now));
        // Pressing pay with no method chosen only asks for one with the pay_way toast.
        assertEquals(activity.getString(R.string.pay_way), ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.pay_type_balance));
        click(pay.findViewById(R.id.pay_now));
        assertTrue(orderList(activity).endsWith("62.9元  已支付\n广州南站 → 广州塔"));
    }

    @Test
    public void alipayStaysUnpaidAndBlocksTheNextOrder() {
        final ZhuanCheActivity activity = priced();
        Dialog pay = payDialog(activity);
        click(pay.findViewById(R.id.pay_type_alipay));
        click(pay.findViewById(R.id.pay_now));
        // Alipay is cancelled in the test environment, so the dialog stays open and the form does
        // not finish.
        waitFor(() -> activity.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertFalse(activity.isFinishing());

        pay.dismiss();
        // Ordering again with an unpaid order still open is refused with have_no_pay, and the form
        // goes to the order list, where that order shows 待支付.
        click(activity.create_car);
        assertTrue(orderList(activity).contains("待支付"));
        assertEquals(activity.getString(R.string.have_no_pay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksShowTheirMessages() {
        ZhuanCheActivity activity = priced();
        // Each check below is tested by breaking one thing at a time, after the earlier breakage
        // has been undone.
        activity.etUserPhone.setText("");
        assertCreateSays(activity, R.string.input_phone_number);
        activity.etUserPhone.setText("13800000001");
        // Wheel values 0, 1, 0 give a time the server rejects; 0, 0, 0 is accepted again.
        ZhuanCheActivityTest.pickTime(activity, 0, 1, 0);
        assertCreateSays(activity, R.string.server_time_error);
        ZhuanCheActivityTest.pickTime(activity, 0, 0, 0);
        // Once the member is blacklisted, ordering fails with order_fail. The flag stays set for
        // the rest of this test.
        prefs().edit().putBoolean("memberInBlackList", true).apply();
        assertCreateSays(activity, R.string.order_fail);

        click(activity.findViewById(R.id.choose_car_number));
        ChooseCarActivity choose = next(activity, ChooseCarActivity.class);
        // Clicking child 1 of the first car row leaves no car chosen, which the form reports as
        // please_choose_car.
        click(((ViewGroup) ((ViewGroup) choose.findViewById(R.id.car_list)).getChildAt(0)).getChildAt(1));
        click(choose.findViewById(R.id.ensure));
        ZhuanCheActivityTest.returnResult(activity, choose);
        assertCreateSays(activity, R.string.please_choose_car);

        login();
        // A second form opened without a start point gets the start_place2 message once its car
        // types are listed.
        final ZhuanCheActivity noStart = ZhuanCheActivityTest.open(R.string.use_car_now, true);
        waitFor(() -> noStart.car_recyclerView.getChildCount() == 2);
        assertCreateSays(noStart, R.string.start_place2);
    }

    private static void assertCreateSays(ZhuanCheActivity activity, int message) {
        // Each check fails at once, so the message is already the latest toast.
        click(activity.create_car);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
