/*
 * Gson fills a list of these from ZuCheService.queryRegulationsRecords.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 违章记录
 */
public class RentRecord {
    public long id;
    public String content;
    public double fine;
    public long time;
}
