/*
 * Plain holder for an order-creation response with no logic; the payment flags are independent
 * booleans, so several can be true at once.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zcupbean;

/**
 * 下单结果；prePay 时带可用的支付方式
 */
public class CreateResult {
    public boolean prePay;
    public boolean aliPay;
    public boolean weixinPay;
    public boolean overdraw;
    public boolean unionPay;
    public long orderGroupId;
    public double budgetPay;
    public String groupType;
}
