/*
 * Declares the rating model, matching ZuCheService.rateRentOrder without appKey.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import rx.Observable;

public class RentEstimateContract {
    public interface RentEstimateModel {
        Observable<Object> rate(long zuOrderId, double payed, String content);
    }
}
