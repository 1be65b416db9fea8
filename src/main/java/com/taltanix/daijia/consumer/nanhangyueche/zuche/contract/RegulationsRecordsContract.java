/*
 * Declares the violation-record model. queryRentRecords matches
 * ZuCheService.queryRegulationsRecords for one passenger, without appKey.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

public class RegulationsRecordsContract {
    public interface RegulationRecordsModel {
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }
}
