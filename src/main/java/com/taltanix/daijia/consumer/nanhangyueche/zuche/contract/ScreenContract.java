/*
 * Declares the filter model. queryAllProperty lists the properties, and each RentProperty.id is
 * the propertyId that queryRentScreen expects.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public class ScreenContract {
    public interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long propertyId);
    }
}
