package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表：车型名、估价和车辆数；选中的车型 (carNumber > 0) 高亮。点击另一车型时报告原来选中的和新点的位置。
 */
public class CarAdapter2 extends RecyclerView.Adapter<CarAdapter2.ViewHolder> {
    private Context context;
    private List<CarTypeBean> list = new ArrayList<>();
    private OnCarClickListener onCarClickListener;

    public interface OnCarClickListener {
        void onCarClick(int lastPosition, int currentPosition);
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 20, 30, 20);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CarTypeBean car = list.get(position);
        holder.text.setText(car.typeName + "\n" + car.money + "元\n" + car.carNumber + "辆");
        holder.text.setBackgroundColor(car.carNumber > 0 ? 0xFFFFE0CC : 0xFFF2F2F2);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastPosition = selectedPosition();
                if (onCarClickListener != null && lastPosition != position) {
                    onCarClickListener.onCarClick(lastPosition, position);
                    notifyDataSetChanged();
                }
            }
        });
    }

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

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
