/*
 * Fetches one page of rental orders for a passenger through the zuche service, returning it on the
 * Android main thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {
    @Override
    public Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows) {
        // page and rows select the slice that is requested. The explicit type argument on
        // sTransformer pins its type so the chain keeps the Page<RentOrder> result type.
        return Api.getInstance().zuCheService.queryRentOrders(phone,passengerId,page,rows,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
