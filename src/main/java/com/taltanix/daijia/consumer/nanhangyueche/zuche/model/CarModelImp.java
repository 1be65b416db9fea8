/*
 * Wraps two rental-car service requests, a filtered car search and a real-name status lookup, as
 * RxJava Observables that subscribe on the IO scheduler and deliver results on the Android main
 * thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {

    @Override
    public Observable<Page<RentCar>> queryRentCar(Long carTypeId, Long brandId, Long displacementId,
                                                  Long transmissionId, Long money, Long passengers,
                                                  int currentPage, int rows, Long shopId,
                                                  Double lat, Double lng) {
        // Every filter argument is boxed, so a caller can pass null for any filter and it is
        // forwarded to the service unchanged; currentPage and rows are primitives and must always
        // be given. The service call is followed by subscribeOn(io) for the network work, then the
        // shared RxSchedulers transformer, then observeOn(mainThread), so subscriber callbacks can
        // touch views.
        return Api.getInstance().zuCheService.queryRentCar(carTypeId, brandId, displacementId, transmissionId, money, passengers, currentPage, rows, shopId, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> queryRealName(String userPhone) {
        // Uses the same scheduling chain as queryRentCar: the lookup for userPhone is subscribed
        // on IO, passed through the shared transformer, and observed on the main thread.
        return Api.getInstance().zuCheService.queryRealName(userPhone, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
