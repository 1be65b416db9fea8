/*
 * Loads the rental records for one passenger as a list and delivers it on the Android main thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        // The key string comes before passengerId in this service call, and the list result goes
        // through sTransformer2 rather than sTransformer.
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY",passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
