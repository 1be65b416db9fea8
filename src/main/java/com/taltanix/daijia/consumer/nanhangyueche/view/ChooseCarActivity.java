package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 选择车辆和司机
 */
public class ChooseCarActivity extends BaseActivity {
}
