package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 进行中的订单
 */
public class OrderDetailRunning extends BaseActivity {
}
