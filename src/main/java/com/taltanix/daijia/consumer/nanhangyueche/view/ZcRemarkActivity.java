package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 专车备注
 */
public class ZcRemarkActivity extends BaseActivity {
}
