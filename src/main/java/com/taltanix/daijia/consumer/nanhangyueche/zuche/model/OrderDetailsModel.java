/*
 * Implements the order-details model with two service calls, cancelling a rental order and
 * fetching a RentStore by id, each wrapped so work runs on the IO scheduler and results arrive on
 * the Android main thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {
    @Override
    public Observable<Object> cancelRentOrder(long zuOrderId) {
        // The emitted value is typed Object, so callers can only react to success or error, not to
        // any typed payload.
        return Api.getInstance().zuCheService.cancelRentOrder(zuOrderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryPhone(long id) {
        // The result is typed RentStore and is looked up by the given id together with the key
        // string.
        return Api.getInstance().zuCheService.queryPhone(id,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
