/*
 * Lists car types as rows of name, estimated price in yuan and car count, and tints rows with a
 * positive count as chosen. Tapping a row's text reports the chosen row and the tapped row to the
 * click listener, then redraws. Rows built after a count listener is set also get minus and plus
 * buttons. These change the count in the bean itself, redraw and notify that listener.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表：车型名、估价和车辆数；选中的车型 (carNumber > 0) 高亮。点击另一车型时报告原来选中的和新点的位置。
 * 设了 OnCountChangeListener 时 (选车页) 每个车型带加减按钮。
 */
public class CarAdapter2 extends RecyclerView.Adapter<CarAdapter2.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference, so count changes made by the buttons land in the caller's
     * beans.
     */
    private List<CarTypeBean> list = new ArrayList<>();
    private OnCarClickListener onCarClickListener;
    private OnCountChangeListener onCountChangeListener;

    public interface OnCarClickListener {
        void onCarClick(int lastPosition, int currentPosition);
    }

    public interface OnCountChangeListener {
        void onCountChange();
    }

    public CarAdapter2(Context context) {
        this.context = context;
    }

    public void setList(List<CarTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 20, 30, 20);
        // The row layout is fixed when the holder is built. Without a count listener the text view
        // is the whole row and minus and plus stay null, so setOnCountChangeListener must be
        // called before any rows are created.
        if (onCountChangeListener == null) {
            return new ViewHolder(textView, textView);
        }
        LinearLayout item = new LinearLayout(context);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ViewHolder holder = new ViewHolder(item, textView);
        holder.minus = countButton(item, "－");
        holder.plus = countButton(item, "＋");
        return holder;
    }

    private TextView countButton(LinearLayout item, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(22);
        button.setPadding(30, 10, 30, 10);
        item.addView(button);
        return button;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CarTypeBean car = list.get(position);
        holder.text.setText(car.typeName + "\n" + car.money + "元\n" + car.carNumber + "辆");
        holder.text.setBackgroundColor(car.carNumber > 0 ? 0xFFFFE0CC : 0xFFF2F2F2);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no row has a positive count, row 0 counts as chosen. With counts 0,0,0 a tap
                // on row 0 reports nothing and a tap on row 2 reports (0, 2). With counts 0,2,0 a
                // tap on row 0 reports (1, 0).
                int lastPosition = selectedPosition();
                if (onCarClickListener != null && lastPosition != position) {
                    onCarClickListener.onCarClick(lastPosition, position);
                    notifyDataSetChanged();
                }
            }
        });
        // Buttons exist only in rows built with a count listener. New CountClick objects are bound
        // on each bind because a holder is reused for other beans.
        if (holder.minus != null) {
            holder.minus.setOnClickListener(new CountClick(car, -1));
            holder.plus.setOnClickListener(new CountClick(car, 1));
        }
    }

    private class CountClick implements View.OnClickListener {
        private CarTypeBean car;
        private int step;

        CountClick(CarTypeBean car, int step) {
            this.car = car;
            this.step = step;
        }

        @Override
        public void onClick(View v) {
            // Counts never go below zero: at 0 a minus tap computes -1 and is ignored, with no
            // redraw and no listener call.
            if (car.carNumber + step >= 0) {
                car.carNumber += step;
                notifyDataSetChanged();
                onCountChangeListener.onCountChange();
            }
        }
    }

    /**
     * Returns the first row with a positive count, so when several rows have one the earliest
     * wins.
     */
    private int selectedPosition() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).carNumber > 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView minus;
        TextView plus;

        ViewHolder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}
