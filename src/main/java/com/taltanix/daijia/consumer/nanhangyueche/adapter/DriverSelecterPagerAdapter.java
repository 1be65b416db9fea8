/*
 * Shows one pager page per driver with name, order count, distance, driving years, a five-star
 * rating and a round head image. instantiateItem builds each page from scratch, adds it to the
 * container and to views, and returns the page itself as its key; destroyItem undoes both. Tapping
 * the page opens DriverDetailActivity with the driver when the login flag in the em preferences is
 * true, and otherwise calls Utils.toLogin. Tapping the order button records the driver for
 * getOnClickedDriver and asks the MapViewInterface to swap the select container for the
 * confirm-order one. Head image responses find their page through a tag holding the image URL.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.taltanix.daijia.consumer.nanhangyueche.view.DriverDetailActivity;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.MapViewInterface;

import java.util.LinkedList;
import java.util.List;

public class DriverSelecterPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * The caller's list, kept by reference. getCount reads its current size, so changes to it need
     * notifyDataSetChanged before the pager sees them.
     */
    List<Driver> drivers;
    View view;
    private MapViewInterface mapViewInterface;
    /**
     * Null until an order button is tapped, then the driver of the last tapped button.
     */
    private Driver onClickedDriver;
    private ImageLoader imageLoader;
    private static RequestQueue queue;
    LayoutInflater inflater;
    private List<View> views;
    /**
     * Static format strings, reloaded by each new adapter for all of them.
     */
    private static String str_driving_years,str_daijia_number,str_distance;
    public DriverSelecterPagerAdapter(Context context, List<Driver> drivers, MapViewInterface mapViewInterface) {
        this.context = context;
        this.drivers = drivers;
        this.mapViewInterface = mapViewInterface;
        if (queue == null) {
            // One request queue for every pager, so its worker threads are started once
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        imageLoader = new ImageLoader(queue, new BitmapCache());
        inflater = LayoutInflater.from(context);
        views = new LinkedList<>();
        str_daijia_number = context.getResources().getString(R.string.daijia_number);
        str_distance = context.getResources().getString(R.string.distance);
        str_driving_years = context.getResources().getString(R.string.driving_years);
    }

    private void setOnClickedDriver(Driver driver) {
        this.onClickedDriver = driver;
    }

    public Driver getOnClickedDriver() {
        return this.onClickedDriver;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without a parent as a new view every time; no page is recycled.
        View view = inflater.inflate(R.layout.item_driver_select, null);
        // The tag is the driver's head URL. The image callback searches the container for it with
        // findViewWithTag, which returns the first page with an equal tag.
        view.setTag(drivers.get(position).driverHead);
        ViewHolder holder = new ViewHolder();
        holder.driver_nameTextView = (TextView) view.findViewById(R.id.driver_select_name);
        holder.driver_distanceTextView = (TextView) view.findViewById(R.id.driver_selected_distance);
        holder.driver_drivingYears = (TextView) view.findViewById(R.id.driver_selected_jialing);
        holder.driver_numberOfDaijia = (TextView) view.findViewById(R.id.driver_selected_cishu);
        holder.driver_photoImageView = (ImageView) view.findViewById(R.id.driver_select_head_photo);
        holder.driver_order_now = (Button) view.findViewById(R.id.driver_select_order_now);
        holder.star_01 = (ImageView) view.findViewById(R.id.driver_selected_star_01);
        holder.star_02 = (ImageView) view.findViewById(R.id.driver_selected_star_02);
        holder.star_03 = (ImageView) view.findViewById(R.id.driver_selected_star_03);
        holder.star_04 = (ImageView) view.findViewById(R.id.driver_selected_star_04);
        holder.star_05 = (ImageView) view.findViewById(R.id.driver_selected_star_05);
        if (drivers.size() != 0) {
            final Driver driver = drivers.get(position);
            holder.driver_nameTextView.setText(driver.driverName);
            holder.driver_numberOfDaijia.setText(String.format(str_daijia_number,driver.driverTimes));
            holder.driver_distanceTextView.setText(String.format(str_distance,driver.driverDistance));
            holder.driver_drivingYears.setText(String.format(str_driving_years,driver.driverJialing));
            // The default head is set first and stays unless a bitmap arrives for this page.
            holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);

            ImageView[] starts = {holder.star_01,holder.star_02,holder.star_03,holder.star_04,holder.star_05};
            Double star_level = driver.driverStar;
            // A null rating leaves all five stars as the layout inflated them.
            if(star_level!=null){
                // Only a zero rating sets all five empty here. Other ratings draw just their full
                // and half stars over the layout's images.
                if(star_level==0){
                    holder.star_01.setImageResource(R.mipmap.list_empty_start);
                    holder.star_02.setImageResource(R.mipmap.list_empty_start);
                    holder.star_03.setImageResource(R.mipmap.list_empty_start);
                    holder.star_04.setImageResource(R.mipmap.list_empty_start);
                    holder.star_05.setImageResource(R.mipmap.list_empty_start);
                }
                // Worked cases: 3.6 gives star 3, so indexes 0 to 2 go full, and since 0.6 is at
                // least 0.5, index 3 goes half. 4.5 fills 0 to 3 and halves index 4. 5.0 fills all
                // five and adds no half, since the remainder is 0.
                int star = star_level.intValue();
                for( int i =0;i<star;i++ ) {
                    starts[i].setImageResource(R.mipmap.list_full_start);
                }
                if(star_level-star >= 0.5){
                    starts[star].setImageResource(R.mipmap.list_half_start);
                }

            }


            if (!StringUtils.isBlank(driver.driverHead)) {
                // A null bitmap, as given while the download runs, changes nothing. Errors are
                // ignored too, so the default head set above stays.
                imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(
                            ImageLoader.ImageContainer response,
                            boolean isImmediate) {
                        Bitmap bm = response.getBitmap();
                        if (bm != null) {
                            // the page view is tagged with its head image url
                            View pageView = container.findViewWithTag(response.getRequestUrl());
                            // Null when the page was destroyed before the bitmap came; the bitmap
                            // is then dropped.
                            if(pageView != null){
                                bm = Utils.getCroppedRoundBitmap(bm, 60);
                                ((ImageView)pageView.findViewById(R.id.driver_select_head_photo)).setImageBitmap(bm);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                    }
                });
            } else {
                holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
            }
            holder.driver_order_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences shPf = context.getSharedPreferences(
                            "em", Context.MODE_PRIVATE);
                    boolean isLogin = shPf
                            .getBoolean("login", false);
                    if (isLogin) {
                        Intent intent = new Intent();
                        intent.setClass(context,DriverDetailActivity.class);
                        intent.putExtra("driver",driver);
                        context.startActivity(intent);

                    } else {
                        Utils.toLogin(context);
                    }
                }
            });
            // The driver is stored before the containers are swapped, so getOnClickedDriver
            // already returns it when the confirm-order container is shown.
            holder.driver_order_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickedDriver(driver);
                    mapViewInterface.hideSelectDriverContainer();
                    mapViewInterface.showConfirmOrderContainer();
                }
            });

            // A tap anywhere on the page reads the boolean login from the em preferences, false
            // when absent, before opening the driver's details.
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    SharedPreferences shPf = context.getSharedPreferences(
                            "em", Context.MODE_PRIVATE);
                    boolean isLogin = shPf
                            .getBoolean("login", false);
                    if (isLogin) {
                        Intent intent = new Intent();
                        intent.setClass(context,DriverDetailActivity.class);
                        intent.putExtra("driver",driver);
                        context.startActivity(intent);

                    } else {
                        Utils.toLogin(context);
                    }
                }
            });
        }
        // setPadding takes pixels, so this is 5 px on every side regardless of screen density.
        view.setPadding(5, 5, 5, 5);
        // views holds the pages that are in the container now; a page that is destroyed leaves it.
        views.add(view);
        // PagerAdapter requires instantiateItem to put the page in the container before returning
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be cast and removed directly.
        container.removeView((View) object);
        views.remove(object);
    }

    /**
     * Used only while instantiateItem fills the page. It is not stored as a tag, because the tag
     * holds the head URL.
     */
    final class ViewHolder {
        public TextView driver_nameTextView;
        public TextView driver_numberOfDaijia; //代驾次数
        public TextView driver_distanceTextView; //距离
        public ImageView driver_photoImageView; //头像
        public TextView driver_drivingYears; //驾龄
        public Button driver_order_now;// 立即呼叫 按钮
        public ImageView star_01,star_02,star_03,star_04,star_05;//评价星
    }

}
