/*
 * Creates rental orders through EModel and drives them through lookup, paging, payment, rating and
 * cancellation, each with its own model class. Every call is waited on through RentTest's `one` or
 * `error`. Status moves from 待支付 to 已支付, then to 已取消 or, after rating, to 已完成. Each refusal
 * reaches onError, and ExceptionUtil turns it into the message checked here.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentParameter;

import org.json.JSONObject;
import org.junit.Test;

public class RentOrderTest extends RentTest {
    private static final String PHONE = "13800000001";

    /**
     * The fees add up: 796 rent plus 50 gas is 846 in total, the amount the payment tests must
     * match.
     */
    private long create(long vehicle) {
        RentParameter ps = new RentParameter();
        ps.shopId = 301;
        ps.shopName = "白云机场租车点";
        ps.vehicle = vehicle;
        ps.passengerId = 1001;
        ps.passengerName = "张伟";
        ps.passengerPhone = PHONE;
        ps.bookTime = 1785546000;
        ps.rentTime = 2;
        ps.rentFee = 796;
        ps.gasFee = 50;
        ps.totalFee = 846;
        ps.startLat = 23.392;
        ps.startLng = 113.298;
        // The new order id is read as a Number, then widened to long.
        return ((Number) one(new EModel().createRentOrder(ps))).longValue();
    }

    private RentOrder find(long id) {
        return one(new PayModel().queryRentOrderById(id));
    }

    @Test
    public void createdOrderIsFoundListedPaidAndCancelled() {
        long id = create(402);
        RentOrder order = find(id);
        assertEquals("白云机场租车点", order.shopName);
        assertEquals(402, order.vehicle);
        assertEquals(846, order.totalFee, 0);
        assertEquals("待支付", order.status);
        // The shop's phone is found through the order id.
        assertEquals("020-36060001", one(new OrderDetailsModel().queryPhone(id)).phone);

        long newer = create(401);
        // With page size 1, the newer order comes first and the two orders fill two pages; page 2
        // holds the older one and is marked last.
        Page<RentOrder> page = one(new OrderMangeModel().getOrders(PHONE, 1001, 1, 1));
        assertEquals(newer, page.content.get(0).id);
        assertEquals(2, page.totalPages);
        page = one(new OrderMangeModel().getOrders(PHONE, 1001, 2, 1));
        assertEquals(id, page.content.get(0).id);
        assertTrue(page.last);
        // Orders are listed by the phone as well as the member id, so another phone sees none.
        assertTrue(one(new OrderMangeModel().getOrders("13800000002", 1001, 1, 10)).content.isEmpty());

        // Paying the exact total succeeds with a null value and marks the order paid.
        assertNull(one(new PayModel().payment(id, 846)));
        assertTrue(find(id).payed);
        assertEquals("已支付", find(id).status);
        assertNull(one(new OrderDetailsModel().cancelRentOrder(id)));
        assertEquals("已取消", find(id).status);
        // Cancelling twice is refused with 订单已取消.
        assertEquals("订单已取消", error(new OrderDetailsModel().cancelRentOrder(id)));
    }

    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        long id = create(402);
        JSONObject req = one(new PayModel().wxPay(id, 846));
        // Each field the WeChat client needs comes back non-empty.
        for (String field : new String[]{"appid", "partnerid", "prepayid", "noncestr", "timestamp", "package", "sign"}) {
            assertFalse(req.getString(field).isEmpty());
        }
        // The Alipay order string carries the total with two decimals.
        assertTrue(one(new PayModel().alipay(id, 846)).orderInfo.contains("total_fee=\"846.00\""));
        // Requesting WeChat or Alipay payment does not mark the order paid.
        assertFalse(find(id).payed);
    }

    @Test
    public void refusalsReachOnErrorWithTheirMessage() {
        long id = create(402);
        // 800 differs from the 846 total, so the payment is refused.
        assertEquals("支付金额与订单金额不符", error(new PayModel().payment(id, 800)));
        // An unpaid order cannot be rated.
        assertEquals("订单未支付", error(new RentEstimateModelImp().rate(id, 846, "车况很好")));
        assertEquals("订单不存在", error(new PayModel().queryRentOrderById(id + 1)));
        one(new PayModel().payment(id, 846));
        // Once the order is paid, a WeChat payment request is refused.
        assertEquals("订单已支付", error(new PayModel().wxPay(id, 846)));
        assertNull(one(new RentEstimateModelImp().rate(id, 846, "车况很好")));
        assertEquals("车况很好", find(id).rateContent);
        // After rating, the order counts as finished and can no longer be cancelled.
        assertEquals("订单已完成", error(new OrderDetailsModel().cancelRentOrder(id)));
    }
}
