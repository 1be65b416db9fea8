/*
 * Gson fills these from queryRentCar pages. The id fields pair with that call's filter parameters
 * of the same names.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 可租车辆
 */
public class RentCar {
    public long id;
    public String name;
    public long shopId;
    public long carTypeId;
    public long brandId;
    public long displacementId;
    public long transmissionId;
    public int passengers;
    public double money;
}
