/*
 * Message notification list methods beyond BaseViewInterface, for stopping refresh and the
 * load-more state.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 消息通知
 */
public interface MessageNotifiViewInterface extends BaseViewInterface {
    void xListStopRefresh();

    void hideLoadMore();

    void showLoadMore();
}
