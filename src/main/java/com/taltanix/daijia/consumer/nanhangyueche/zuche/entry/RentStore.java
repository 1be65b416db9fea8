/*
 * Returned singly by queryNearShop and queryPhone, and in pages by queryRentShops.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车网点
 */
public class RentStore {
    public long id;
    public String name;
    public String address;
    public String phone;
    public String city;
    public double lat;
    public double lng;
}
