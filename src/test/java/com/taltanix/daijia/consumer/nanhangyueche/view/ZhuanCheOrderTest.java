package com.taltanix.daijia.consumer.nanhangyueche.view;

import static com.taltanix.daijia.consumer.nanhangyueche.view.ZhuanCheActivityTest.next;
import static com.taltanix.daijia.consumer.nanhangyueche.view.ZhuanCheActivityTest.priced;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubData;

public class ZhuanCheOrderTest extends ServerTest {

    /** The newest order in the order list that the form opens. */
    private static String orderList(final ZhuanCheActivity activity) {
        waitFor(activity::isFinishing);
        MyOrderActivity orders = next(activity, MyOrderActivity.class);
        assertEquals("专车", orders.getIntent().getStringExtra("serviceType"));
        final ListView list = (ListView) orders.findViewById(R.id.order_list);
        waitFor(() -> list.getCount() > 0);
        return (String) list.getItemAtPosition(0);
    }

    private static Dialog payDialog(ZhuanCheActivity activity) {
        click(activity.create_car);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_now) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void orderWithoutPrepayIsListed() {
        StubData.setting(server).addProperty("prePay", false);
        ZhuanCheActivity activity = priced();
        click(activity.create_car);
        assertTrue(orderList(activity).endsWith("62.9元  已下单\n广州南站 → 广州塔"));
    }

    @Test
    public void prepaidByBalance() {
        ZhuanCheActivity activity = priced();
        Dialog pay = payDialog(activity);
        assertEquals("62.9", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        click(pay.findViewById(R.id.pay_now));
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
        waitFor(() -> activity.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertFalse(activity.isFinishing());

        pay.dismiss();
        click(activity.create_car);
        assertTrue(orderList(activity).contains("待支付"));
        assertEquals(activity.getString(R.string.have_no_pay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksShowTheirMessages() {
        ZhuanCheActivity activity = priced();
        activity.etUserPhone.setText("");
        assertCreateSays(activity, R.string.input_phone_number);
        activity.etUserPhone.setText("13800000001");
        ZhuanCheActivityTest.pickTime(activity, 0, 1, 0);
        assertCreateSays(activity, R.string.server_time_error);
        ZhuanCheActivityTest.pickTime(activity, 0, 0, 0);
        prefs().edit().putBoolean("memberInBlackList", true).apply();
        assertCreateSays(activity, R.string.order_fail);

        click(activity.findViewById(R.id.choose_car_number));
        ChooseCarActivity choose = next(activity, ChooseCarActivity.class);
        click(((ViewGroup) ((ViewGroup) choose.findViewById(R.id.car_list)).getChildAt(0)).getChildAt(1));
        click(choose.findViewById(R.id.ensure));
        ZhuanCheActivityTest.returnResult(activity, choose);
        assertCreateSays(activity, R.string.please_choose_car);

        ZhuanCheActivityTest.login();
        final ZhuanCheActivity noStart = ZhuanCheActivityTest.open(R.string.use_car_now, true);
        waitFor(() -> noStart.car_recyclerView.getChildCount() == 2);
        assertCreateSays(noStart, R.string.start_place2);
    }

    private static void assertCreateSays(ZhuanCheActivity activity, int message) {
        click(activity.create_car);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
