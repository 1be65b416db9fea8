/*
 * Invoice history screen methods beyond BaseViewInterface, for the list's refresh, no-record and
 * load-more states.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 开票历史
 */
public interface HistoryRecordViewInterface extends BaseViewInterface {
    void xListStopRefresh();

    void showNoRecord();

    void hideLoadMore();

    void showLoadMore();
}
