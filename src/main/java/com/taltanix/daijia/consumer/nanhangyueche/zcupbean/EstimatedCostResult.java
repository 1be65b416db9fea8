/*
 * Price estimate fields; CarTypeBean declares all eight of these with the same names and types.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zcupbean;

/**
 * 估价结果
 */
public class EstimatedCostResult {
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public long newAreaId;
    public int time;
    public double mileage;
}
