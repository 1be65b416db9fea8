/*
 * propertyId links each option back to the RentProperty it belongs to.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 属性下的筛选项
 */
public class RentScreen {
    public long id;
    public long propertyId;
    public String name;
}
