/*
 * Uses the same loading path as OrderDetailReview, but with the running-order title, and shows the
 * summary and drivers without the cost line.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;

/**
 * 进行中的订单：按 orderId、orderType 查询订单，显示订单和司机
 */
public class OrderDetailRunning extends OrderDetailReview {

    @Override
    String title() {
        return "进行中的订单";
    }

    @Override
    void show(ShenBuOrder order) {
        orderInfo.setText(describe(order));
        adapter.setData(order.drivers);
    }
}
