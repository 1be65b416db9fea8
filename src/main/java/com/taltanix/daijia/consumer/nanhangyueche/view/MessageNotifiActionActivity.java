package com.taltanix.daijia.consumer.nanhangyueche.view;

/**
 * 消息通知
 */
public class MessageNotifiActionActivity extends BaseActivity {
}
