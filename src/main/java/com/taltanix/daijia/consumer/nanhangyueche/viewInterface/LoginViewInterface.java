/*
 * Login screen methods; adds showLoading, hideLoading and showMessage without a context beside
 * BaseViewInterface's versions.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

/**
 * 登录界面
 */
public interface LoginViewInterface extends BaseViewInterface {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void countDown();

    void getAppSetting(String phone);

    void codeSucceed();
}
