/*
 * Declares the order-details model. cancelRentOrder and queryPhone match the ZuCheService calls of
 * the same names, without appKey.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;

import rx.Observable;

public class ZuOrderDetailsContract {
    public interface OrderDetailsModel {
        Observable<Object> cancelRentOrder(long zuOrderId);

        Observable<RentStore> queryPhone(long id);
    }
}
