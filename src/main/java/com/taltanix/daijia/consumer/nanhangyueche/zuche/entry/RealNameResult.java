/*
 * Gson fills this from the data of ZuCheService.queryRealName's reply.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 实名认证状态
 */
public class RealNameResult {
    public boolean realName;
    public String name;
    public String idCard;
}
