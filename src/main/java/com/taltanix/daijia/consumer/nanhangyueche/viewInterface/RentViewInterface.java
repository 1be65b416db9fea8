/*
 * Rent screen methods; it does not extend BaseViewInterface and declares its own loading pair.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentConfig;

/**
 * 租车
 */
public interface RentViewInterface {
    void setRentConfig(RentConfig rentConfig);

    void rentShowLoading();

    void rentDismissLoading();

    void noNearShop(boolean isBook);
}
