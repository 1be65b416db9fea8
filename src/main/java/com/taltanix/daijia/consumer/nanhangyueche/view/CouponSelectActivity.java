package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 选择优惠券
 */
public class CouponSelectActivity extends BaseActivity {
}
