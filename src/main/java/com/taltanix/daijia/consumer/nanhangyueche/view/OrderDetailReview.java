package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 订单评价
 */
public class OrderDetailReview extends BaseActivity {
}
