package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.data.Invoice;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票记录：抬头，金额，状态和时间
 */
public class ApplyRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Invoice> list = new ArrayList<>();

    public ApplyRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<Invoice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Invoice invoice = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(invoice.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(invoice.money + "元  " + invoice.status + "  "
                + SysUtil.dateFormat(invoice.created, "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
