/*
 * Its id is the propertyId passed to ZuCheService.queryRentScreen.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 筛选属性
 */
public class RentProperty {
    public long id;
    public String name;
}
