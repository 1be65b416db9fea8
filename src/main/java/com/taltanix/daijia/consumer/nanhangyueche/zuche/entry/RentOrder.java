/*
 * Gson fills this from queryRentOrders pages and from queryRentOrderById. Fields such as shopId,
 * vehicle, bookTime, rentTime and totalFee share their names with createRentOrder's form fields.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车订单
 */
public class RentOrder {
    public long id;
    public String passengerPhone;
    public long passengerId;
    public long shopId;
    public String shopName;
    public long vehicle;
    public long bookTime;
    public int rentTime;
    public double totalFee;
    public String status;
    public boolean payed;
    public String rateContent;
}
