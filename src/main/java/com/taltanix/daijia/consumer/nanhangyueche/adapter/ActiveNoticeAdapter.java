/*
 * Shows each notice in two list lines: its title, then its content followed by its creation time.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;

import com.taltanix.daijia.consumer.nanhangyueche.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;

/**
 * 消息通知列表：标题，内容和时间
 */
public class ActiveNoticeAdapter extends TwoLineAdapter<ActiveNoticeInfo> {

    public ActiveNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String firstLine(ActiveNoticeInfo info) {
        return info.title;
    }

    @Override
    protected String secondLine(ActiveNoticeInfo info) {
        // Two spaces separate the content from the time, which SysUtil formats as year-month-day
        // hour:minute.
        return info.content + "  " + SysUtil.dateFormat(info.created, "yyyy-MM-dd HH:mm");
    }
}
