/*
 * Base for list adapters whose rows use the platform's two-line item layout. Subclasses supply
 * only the text of each line, and this class handles counting, lookup and view reuse.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown in two lines each.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> list = new ArrayList<>();

    public TwoLineAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, not a copy, and then redraws.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected abstract String firstLine(T item);

    protected abstract String secondLine(T item);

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
        // The id is the position, so ids do not stay stable across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list view offers no recycled row; a recycled row keeps its two
        // text views and only gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(firstLine(item));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(secondLine(item));
        return convertView;
    }
}
