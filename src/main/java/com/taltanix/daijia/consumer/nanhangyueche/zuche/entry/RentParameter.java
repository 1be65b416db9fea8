/*
 * Collects the form fields of ZuCheService.createRentOrder, one per parameter and in the same
 * order, leaving out only appKey. Numeric fields start at 0 and are always sent; String fields
 * left null are dropped from the form by Retrofit. In both the start and end pairs, longitude
 * comes before latitude, matching that call.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车下单参数
 */
public class RentParameter {
    public int takeCarWay;
    public int backCarWay;
    public int rentTime;
    public long shopId;
    public String shopName;
    public int category;
    public long bookTime;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public long companyId;
    public String companyName;
    public double gasFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double remoteBackFee;
    public double gpsFee;
    public double peccancyFee;
    public String memo;
    public double rentFee;
    public double totalFee;
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startAddress;
    public String endAddress;
    public long vehicle;
    public double takeCarFee;
    public double backCarFee;
    public double takeCarDis;
    public double backCarDis;
    public double counterFee;
    public String payType;
}
