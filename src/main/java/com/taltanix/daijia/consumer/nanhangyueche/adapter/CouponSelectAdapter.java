/*
 * Fills a coupon picking list. Each row shows a coupon's validity dates and its value, and a flag
 * appears on the coupon whose couponId equals the id passed to setList. Binding that row also
 * copies its id, title, type, discount and formatted money into public static fields, so the
 * chosen coupon can be read without holding the adapter. Display text comes from resource
 * templates loaded in the constructor. setList must be given a non-null list before the list view
 * asks for its count.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.data.MyCoupon;
import com.taltanix.daijia.consumer.nanhangyueche.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectAdapter extends BaseAdapter {

    private List<MyCoupon> coupons;
    private LayoutInflater inflater;
    private List<View> allViews;
    /**
     * Only getView writes these, and only when it binds the matching row. Nothing here clears
     * them, so they keep the last match, even from an earlier adapter, when no row matches or that
     * row is never drawn.
     */
    public  static String couponTitle;
    public  static String couponMoney;
    public  static int couponType;
    public  static int couponDiscount;
    public static long couponId; //ID
    /**
     * These are static, so each new adapter reloads them for every instance.
     */
    private static String str_start_from,str_validity_date,str_discount,str_money;

    /**
     * couponId of the coupon to mark. setList sets it, and getView compares it with each row.
     */
    private long id;
    public CouponSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        allViews = new ArrayList<>();
        coupons = new ArrayList<>();
        str_start_from = context.getResources().getString(R.string.start_from);
        str_validity_date = context.getResources().getString(R.string.validity_date);
        str_discount = context.getResources().getString(R.string.some_discount);
        str_money = context.getResources().getString(R.string.some_money);
    }

    /**
     * Keeps the caller's list itself and redraws. Later changes to that list show only after
     * another notifyDataSetChanged.
     */
    public void setList(List< MyCoupon> coupons,long id){
        this.coupons = coupons;
        this.id = id;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (position < coupons.size()) {
            return coupons.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyCoupon myCoupon = coupons.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_select, null);
            holder = new ViewHolder();
            holder.validity = (TextView) convertView.findViewById(R.id.validity);
            holder.money = (TextView) convertView.findViewById(R.id.coupon_money);
            holder.couponType = (TextView) convertView.findViewById(R.id.coupon_type);
            holder.not_use_coupon_flag = (ImageView)convertView.findViewById(R.id.not_use_coupon_flag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        long startTime = myCoupon.startTime;
        long endTime = myCoupon.endTime;
        if (endTime == 0) {   // 开放券
            String start = DateFormatUtils.format(startTime, "yyyy.MM.dd");
            holder.validity.setText(String.format(str_validity_date, start, "∞"));
        } else {   // 日期有限制的券
            String start = DateFormatUtils.format(startTime, "yyyy.MM.dd");
            String end = DateFormatUtils.format(endTime, "yyyy.MM.dd");
            holder.validity.setText(String.format(str_validity_date, start, end));
        }
        // Type 0 shows couponDiscount in the discount template. Every other type shows couponMoney
        // in the money template.
        if (myCoupon.couponType == 0) {// 折扣券
            holder.money.setText(String.format(str_discount, String.valueOf(myCoupon.couponDiscount)));
        } else {
            holder.money.setText(String.format(str_money,String.valueOf(myCoupon.couponMoney)));
        }

        if(myCoupon.couponId == id){
            couponId = myCoupon.couponId;
            // The money text uses the money template whatever the coupon type, so a discount
            // coupon still gets its couponMoney formatted here.
            couponMoney = String.format(str_money,String.valueOf(myCoupon.couponMoney));
            couponTitle = myCoupon.couponTitle;
            couponType = myCoupon.couponType;
            couponDiscount = myCoupon.couponDiscount;
            // Both branches set the flag, because a recycled row may still carry it from another
            // coupon.
            holder.not_use_coupon_flag.setVisibility(View.VISIBLE);
        }else {
            holder.not_use_coupon_flag.setVisibility(View.GONE);
        }
        // Each row view is kept once; a recycled one is already in the list.
        if (!allViews.contains(convertView)) {
            allViews.add(convertView);
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView validity; //有效期 yyyy.MM.dd --无穷
        public ImageView not_use_coupon_flag ; // 是否选中优惠券
        public TextView money; //面额
        public TextView couponType;
    }
}
