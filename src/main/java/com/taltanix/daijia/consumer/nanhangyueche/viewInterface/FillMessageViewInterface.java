/*
 * Fill-details screen methods beyond BaseViewInterface, including a showMessage that takes no
 * context.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 填写个人信息
 */
public interface FillMessageViewInterface extends BaseViewInterface {
    void showNotExistIntroducerDialog();

    void intentToLogin();

    void showMessage(String message);

    void showFillHalfDialog();
}
