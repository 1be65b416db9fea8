package com.taltanix.daijia.consumer.nanhangyueche.data;

/**
 * 优惠券。couponType 0 折扣券 (couponDiscount 几折)，1 现金券 (couponMoney 元)
 */
public class MyCoupon {
    public long couponId;
    public String couponTitle;
    public int couponType;
    /**
     * Read only when couponType is 0; couponMoney only when it is 1.
     */
    public int couponDiscount;
    public double couponMoney;
    public long startTime;
    public long endTime;
}
