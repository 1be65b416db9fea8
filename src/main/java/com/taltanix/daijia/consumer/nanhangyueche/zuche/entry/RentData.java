/*
 * Holds the rental flow's state in one eagerly created, process-wide object: every getInstance
 * call returns the same instance. Its sites, nearby return store and config stay null until
 * something sets them. Access to it is not synchronized.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车流程中共享的数据
 */
public class RentData {
    private static final RentData instance = new RentData();
    public RentConfig config;
    private Site bookSite;
    private Site backSite;
    private RentStore nearBackStore;

    public static RentData getInstance() {
        return instance;
    }

    public Site getBookSite() {
        return bookSite;
    }

    public void setBookSite(Site bookSite) {
        this.bookSite = bookSite;
    }

    public void setBackSite(Site backSite) {
        this.backSite = backSite;
    }

    public void setNearBackStore(RentStore nearBackStore) {
        this.nearBackStore = nearBackStore;
    }
}
