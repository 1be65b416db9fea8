package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {
}
