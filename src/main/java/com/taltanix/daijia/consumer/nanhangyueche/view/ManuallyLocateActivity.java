package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 手动选择地点
 */
public class ManuallyLocateActivity extends BaseActivity {
}
