/*
 * Fetches a page of rental shops near a location in a city and delivers it on the Android main
 * thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {
    @Override
    public Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        // The explicit type argument keeps the Page<RentStore> type through compose. No page
        // number or row count is passed, so the page size is whatever the service returns.
        return Api.getInstance().zuCheService.queryRentShops(city,lat,lng,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
