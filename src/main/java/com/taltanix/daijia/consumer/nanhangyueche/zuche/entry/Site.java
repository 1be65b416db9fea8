/*
 * RentData holds two of these, one for the booking place and one for the return place.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 地点
 */
public class Site {
    public String cityName;
    public String name;
    public double latitude;
    public double longitude;
}
