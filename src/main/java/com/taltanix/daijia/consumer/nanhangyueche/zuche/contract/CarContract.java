/*
 * Declares the car-list model. queryRentCar and queryRealName mirror ZuCheService's calls without
 * appKey and emit the data unwrapped from HttpResult.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentCar;

import rx.Observable;

public class CarContract {
    public interface CarModel {
        /**
         * Null filters are allowed, matching the boxed parameters of ZuCheService.queryRentCar.
         */
        Observable<Page<RentCar>> queryRentCar(Long carTypeId, Long brandId, Long displacementId, Long transmissionId,
                                               Long money, Long passengers, int currentPage, int rows, Long shopId,
                                               Double lat, Double lng);

        Observable<RealNameResult> queryRealName(String userPhone);
    }
}
