/*
 * Filled from ZuCheService.getRentConfig's reply. Gson leaves either time at 0 if it is missing.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车设置，服务时间 (秒)
 */
public class RentConfig {
    public long serviceStartTime;
    public long serviceEndTime;
}
