/*
 * Backs a RecyclerView of drivers the user can tick. Each row shows name, car type, car number and
 * a head image, and tapping the row flips that driver's isChoose flag. The flag lives on the
 * Driver objects themselves, so each bind repaints the tick from it. Each flip repaints the row's
 * ring background and tick. It then reports driverId, zhuan_carTypeId and the new state to the
 * OnChooseDriverListener when one is set. Head images load through Volley with one static queue
 * and a bitmap cache per adapter.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.utils.BitmapCache;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter {

    private Context context;

    private ImageLoader imageLoader;

    private static RequestQueue queue;

    /**
     * May stay null. Taps then still flip and repaint the row but report nothing.
     */
    private OnChooseDriverListener mOnChooseDriverListener;

    /**
     * The adapter's own list. setList copies references into it, so the Driver objects and their
     * isChoose flags are the caller's.
     */
    private List<Driver> data;


    public DriverAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        if (queue == null) {
            // One request queue for every adapter, so its worker threads are started once
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    /**
     * Clears before copying, so passing this adapter's own list back in leaves it empty. A null
     * list throws in addAll after the old rows were already cleared.
     */
    public void setList(List<Driver> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnChooseDriverListener(OnChooseDriverListener listener){
        this.mOnChooseDriverListener = listener;
    }

    public interface OnChooseDriverListener{
        /**
         * carType receives zhuan_carTypeId, and driverChecked is the state after the tap.
         */
        public void OnChooseDriver(long driverId,long carType,boolean driverChecked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.car_item1, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder's views are looked up once here and only reused when binding.
        holder.driverName = (TextView) view.findViewById(R.id.driver_name);
        holder.rlLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        holder.driverHead = (ImageView) view.findViewById(R.id.driver_head);
        holder.gou = (ImageView) view.findViewById(R.id.gou);
        holder.car_type = (TextView) view.findViewById(R.id.car_type);
        holder.car_n = (TextView) view.findViewById(R.id.car_n);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final Driver driver = data.get(position);
        myViewHolder.driverName.setText(driver.driverName);
        myViewHolder.car_type.setText(driver.zhuan_carTypeName);
        myViewHolder.car_n.setText(driver.zhuan_carNumber);
        // Always requests driverHead, even when it is blank; until a bitmap arrives, and on a
        // failure, the default head is shown. The holder's earlier request is cancelled first, so
        // its late answer can't land on this driver's row.
        if (myViewHolder.headRequest != null) {
            myViewHolder.headRequest.cancelRequest();
        }
        myViewHolder.headRequest = imageLoader.get(driver.driverHead, new EventImgLinsenter(myViewHolder.driverHead));
        // The click reads the item at the position captured at bind time and repaints through this
        // holder.
        myViewHolder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean chosen = data.get(position).isChoose;
                data.get(position).isChoose = !chosen;
                // Selected rows get circle1 behind the head and a visible tick. Unselected rows
                // get circle2 and an invisible tick, which keeps the tick's space in the layout.
                if(data.get(position).isChoose){
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
                    myViewHolder.gou.setVisibility(View.VISIBLE);
                }else {
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
                    myViewHolder.gou.setVisibility(View.INVISIBLE);
                }
                if(mOnChooseDriverListener != null){
                    mOnChooseDriverListener.OnChooseDriver(data.get(position).driverId,data.get(position).zhuan_carTypeId,data.get(position).isChoose);
                }
            }
        });

        // Painting from isChoose on every bind keeps a recycled holder from showing another
        // driver's tick.
        if(data.get(position).isChoose){
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
            myViewHolder.gou.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
            myViewHolder.gou.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shows the head image cropped round at size 60 when a bitmap arrives; a null bitmap or an
     * error shows the default head.
     */
    private class EventImgLinsenter implements ImageLoader.ImageListener {

        private ImageView view;

        public EventImgLinsenter(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response,
                               boolean isImmediate) {
            Bitmap bm = response.getBitmap();
            if (bm != null) {
                bm = Utils.getCroppedRoundBitmap(bm, 60);
                view.setImageBitmap(bm);
            } else {
                view.setImageResource(R.mipmap.list_img_head);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            view.setImageResource(R.mipmap.list_img_head);
        }
    }

    /**
     * Its fields are filled by onCreateViewHolder, not by this constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView driverName;
        RelativeLayout rlLayout;
        ImageView driverHead;
        ImageView gou;
        TextView car_type;
        TextView car_n;
        ImageLoader.ImageContainer headRequest;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
