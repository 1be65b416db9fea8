/*
 * Supplies the two queries behind rental filtering: all filter properties, and the screen options
 * for one property id. Both return lists on the Android main thread through sTransformer2.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        // Takes no filter input; the full property list comes back in one emission.
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long propertyId) {
        // propertyId would normally come from an item returned by queryAllProperty, which gives
        // the two calls an order when one depends on the other's result.
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY",propertyId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
