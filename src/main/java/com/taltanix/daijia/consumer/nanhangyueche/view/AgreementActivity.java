package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {
}
