/*
 * Declares the order-list model. getOrders matches ZuCheService.queryRentOrders without appKey and
 * emits the Page unwrapped.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;

import rx.Observable;

public class OrderManageContract {
    public interface OrderMangeModel {
        Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows);
    }
}
