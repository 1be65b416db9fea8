/*
 * Shows each invoice request in two list lines: its title, then its amount in yuan, its status and
 * its creation time.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;

import com.taltanix.daijia.consumer.nanhangyueche.data.Invoice;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;

/**
 * 开票记录：抬头，金额，状态和时间
 */
public class ApplyRecordAdapter extends TwoLineAdapter<Invoice> {

    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected String firstLine(Invoice invoice) {
        return invoice.title;
    }

    @Override
    protected String secondLine(Invoice invoice) {
        // Two spaces join the parts, and SysUtil formats the time as year-month-day hour:minute.
        return invoice.money + "元  " + invoice.status + "  " + SysUtil.dateFormat(invoice.created, "yyyy-MM-dd HH:mm");
    }
}
