package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 司机详情
 */
public class DriverDetailActivity extends BaseActivity {
}
