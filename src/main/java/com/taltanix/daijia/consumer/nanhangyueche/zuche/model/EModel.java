/*
 * Builds the rental-order, rental-settings and nearby-shop requests on the zuche service, each as
 * an Observable that runs on the IO scheduler, passes through the shared RxSchedulers transformer
 * and emits on the Android main thread. Unlike the other models here it implements no contract
 * interface, so callers hold it by its concrete type.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {

    public EModel() {
        super();
    }

    /**
     * Unpacks every public field of ps into positional arguments, so the order below must match
     * the service method's parameter order exactly. Swapping two fields of the same type, such as
     * startLng and startLat, would still compile but send the wrong values. A null ps throws
     * NullPointerException here, before any Observable is returned.
     */
    public Observable<Object> createRentOrder(RentParameter ps) {

        return Api.getInstance().zuCheService.createRentOrder(ps.takeCarWay,
                ps.backCarWay, ps.rentTime, ps.shopId, ps.shopName,
                ps.category, ps.bookTime, ps.passengerId, ps.passengerName,
                ps.passengerPhone, ps.passengerPhoneUse, ps.companyId,
                ps.companyName, ps.gasFee, ps.noDeductible, ps.driverFee,
                ps.safetySeatFee, ps.insurance, ps.remoteBackFee,
                ps.gpsFee, ps.peccancyFee, ps.memo, ps.rentFee,
                ps.totalFee, ps.startLng, ps.startLat,
                ps.endLng, ps.endLat, ps.startAddress, ps.endAddress,
                ps.vehicle, ps.takeCarFee, ps.backCarFee, ps.takeCarDis,
                ps.backCarDis, ps.counterFee, ps.payType, "YOUR_APP_KEY").subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Takes no arguments besides the key string and returns the rental configuration through the
     * same IO-to-main-thread chain.
     */
    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Latitude and longitude are primitive doubles, so they cannot be null; cityName is passed
     * through as given.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, cityName,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
