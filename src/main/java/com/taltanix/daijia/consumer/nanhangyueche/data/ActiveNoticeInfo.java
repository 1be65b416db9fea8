/*
 * Plain fields of one notice, shown by the notice list adapter.
 */
package com.taltanix.daijia.consumer.nanhangyueche.data;

/**
 * 消息通知
 */
public class ActiveNoticeInfo {
    public long id;
    public String title;
    public String content;
    public long created;
}
