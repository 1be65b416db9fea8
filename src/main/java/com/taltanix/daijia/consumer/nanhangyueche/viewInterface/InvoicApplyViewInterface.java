/*
 * Invoice application screen methods beyond BaseViewInterface; showMaxApplyMoney takes the amount
 * as a string.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 发票申请
 */
public interface InvoicApplyViewInterface extends BaseViewInterface {
    void intentToRecordHistory();

    void showMaxApplyMoney(String money);
}
