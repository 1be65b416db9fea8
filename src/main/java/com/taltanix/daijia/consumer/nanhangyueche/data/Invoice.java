/*
 * Plain fields of one invoice request, shown by the apply record adapter.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

/**
 * 发票申请记录
 */
public class Invoice {
    public long id;
    public String title;
    public String money;
    public String status;
    public long created;
}
