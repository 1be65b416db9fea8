/*
 * Backs a list of drivers. Each row shows the driver's name, a round head image, car name and car
 * number lines that hide when blank, and a colored status word. Head images load through Volley:
 * every adapter has its own bitmap cache on one static request queue. Each row's holder keeps its
 * latest image request, so rebinding the row cancels the old one. Rows are recycled through a
 * holder stored as the view's tag, so every bind sets or hides each shown field again. setData
 * swaps in the caller's list and redraws.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.utils.BitmapCache;
import com.taltanix.daijia.consumer.nanhangyueche.utils.StringUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Driver2Adapter extends BaseAdapter {

    private static String strStartPlace;

    /**
     * Used on every bind to read prefix strings and colors from resources.
     */
    private Context context;

    private LayoutInflater inflater;

    private List<Driver> data;

    private ImageLoader imageLoader;

    private static RequestQueue queue;

    public Driver2Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        // Each adapter builds its own bitmap cache, so images are not shared between adapter
        // instances; the request queue is one for all, so its worker threads are started once.
        if (queue == null) {
            // Built from the application context, so the static reference keeps no activity alive.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    /**
     * Keeps the caller's list by reference. A null list makes getCount throw.
     */
    public void setData(List<Driver> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check, so a position past the end throws from the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.collect_driver_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.carName = (TextView) convertView.findViewById(R.id.car_name);
            mViewHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            mViewHolder.carNumber = (TextView) convertView.findViewById(R.id.car_number);
            mViewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            mViewHolder.status = (TextView) convertView.findViewById(R.id.status);
            mViewHolder.driverHead = (ImageView)convertView.findViewById(R.id.driver_head);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Driver driver = data.get(position);
        // The prefix and the name are joined. A null driverName shows as the text null.
        mViewHolder.driverName.setText(context.getResources().getString(R.string.name_maohao)+driver.driverName);
        // The row's earlier request is cancelled, so its late response can't land on this driver;
        // when driverHead is blank no request is made and the default head is shown.
        if (mViewHolder.headRequest != null) {
            mViewHolder.headRequest.cancelRequest();
        }
        if (StringUtils.isNotBlank(driver.driverHead)) {
            // Volley may call onResponse at once, inside get, with a cached bitmap, or with a null
            // one while the download runs. The null case shows the default head until the real
            // bitmap arrives.
            mViewHolder.headRequest = imageLoader.get(driver.driverHead, new ImageLoadListener(mViewHolder.driverHead) {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bm = response.getBitmap();
                    if (bm != null) {
                        // The bitmap is not drawn as downloaded. The view gets the bitmap returned
                        // by getCroppedRoundBitmap.
                        bm = Utils.getCroppedRoundBitmap(bm, 60);
                        imageView.setImageBitmap(bm);
                    } else {
                        imageView.setImageResource(R.mipmap.list_img_head);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed download shows the default head, not whatever the recycled row
                    // showed before.
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        } else {
            mViewHolder.driverHead.setImageResource(R.mipmap.list_img_head);
        }
        if(StringUtils.isNotBlank(driver.zhuan_carName)){
            mViewHolder.carName.setText(context.getResources().getString(R.string.car_maohao) + driver.zhuan_carTypeName);
            mViewHolder.carName.setVisibility(View.VISIBLE);
        }else {
            // A recycled row shows them again in the other branch.
            mViewHolder.carName.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(driver.zhuan_carNumber)) {
            mViewHolder.carNumber.setText(context.getResources().getString(R.string.car_no_maohao) + driver.zhuan_carNumber);
            mViewHolder.carNumber.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.carNumber.setVisibility(View.GONE);
        }
        // Status 1 shows the kongxian string in green, 2 or 3 the busy string in orange, and 0 the
        // lixian string in gray. Any other value sets neither text nor color, leaving what the
        // view held before.
        if (driver.driverStatus == 1) {
            mViewHolder.status.setText(context.getResources().getString(R.string.kongxian));
            mViewHolder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (driver.driverStatus == 2 || driver.driverStatus == 3) {
            mViewHolder.status.setText(context.getResources().getString(R.string.busy));
            mViewHolder.status.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (driver.driverStatus == 0) {
            mViewHolder.status.setText(context.getResources().getString(R.string.lixian));
            mViewHolder.status.setTextColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView carName;
        private TextView driverName;
        private TextView carNumber;
        private TextView distance;
        private TextView status;
        private ImageView driverHead;
        /**
         * Handle of the last head request for this row, kept so the next bind can cancel it.
         */
        private ImageLoader.ImageContainer headRequest;
    }
}
