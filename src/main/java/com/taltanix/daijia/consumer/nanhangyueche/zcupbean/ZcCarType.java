/*
 * One car type's entry in an order request. Unlike in CarTypeBean, couponMoney here is a long, so
 * a double amount must be cast and loses any fraction.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zcupbean;

/**
 * 下单时每种车型的数据，字段名即接口参数名
 */
public class ZcCarType {
    public long carTypeId;
    public int number;
    public long couponIds;
    public long areaId;
    public double budgetPay;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String employIds;
    public long couponMoney;
}
