/*
 * Holds the orderInfo string from the data of PayService.alipayPay's reply.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 支付宝支付信息
 */
public class APay {
    public String orderInfo;
}
