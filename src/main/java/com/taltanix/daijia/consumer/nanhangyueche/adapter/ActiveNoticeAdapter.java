package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表：标题，内容和时间
 */
public class ActiveNoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ActiveNoticeInfo> list = new ArrayList<>();

    public ActiveNoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ActiveNoticeInfo> list) {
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
        ActiveNoticeInfo info = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.content + "  "
                + SysUtil.dateFormat(info.created, "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
