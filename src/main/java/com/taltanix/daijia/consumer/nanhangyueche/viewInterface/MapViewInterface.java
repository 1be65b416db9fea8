/*
 * Map home screen methods; unlike most view interfaces here, it does not extend BaseViewInterface.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 首页地图
 */
public interface MapViewInterface {
    void hideSelectDriverContainer();

    void showConfirmOrderContainer();
}
