/*
 * Declares the store model. queryStore matches ZuCheService.queryRentShops and emits the Page
 * without the HttpResult wrapper.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;

import rx.Observable;

public class StoreContract {
    public interface SCModel {
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }
}
