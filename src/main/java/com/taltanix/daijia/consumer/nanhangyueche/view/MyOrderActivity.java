package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    public void onRefresh() {
    }
}
