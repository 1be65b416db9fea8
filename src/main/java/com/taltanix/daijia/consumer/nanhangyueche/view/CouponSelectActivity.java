/*
 * Loads the member's coupons from the URL given in the intent and shows them with the current one
 * marked. The screen finishes with RESULT_OK in both outcomes. A tapped coupon returns its id,
 * type, discount and money, while the not-use button returns only notUseCoupon set to true, and
 * callers tell the two apart by that flag.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.CouponSelectAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.MyCoupon;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：当前使用的 (couponId) 打勾；返回选中的券，或 notUseCoupon
 */
public class CouponSelectActivity extends BaseActivity {
    /**
     * Positions from the list view are looked up in this list; it stays empty until the request
     * succeeds.
     */
    private List<MyCoupon> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        final CouponSelectAdapter adapter = new CouponSelectAdapter(this);
        ListView couponList = (ListView) findViewById(R.id.coupon_list);
        couponList.setAdapter(adapter);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCoupon coupon = coupons.get(position);
                Intent data = new Intent();
                data.putExtra("couponId", coupon.couponId);
                data.putExtra("couponType", coupon.couponType);
                // The cast stores the extra as a double, so it must be read with getDoubleExtra
                // whatever the type of couponDiscount is.
                data.putExtra("couponDiscount", (double) coupon.couponDiscount);
                data.putExtra("couponMoney", coupon.couponMoney);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.not_use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No coupon fields are sent, so the caller must check notUseCoupon first.
                setResult(RESULT_OK, new Intent().putExtra("notUseCoupon", true));
                finish();
            }
        });

        // This is -1 when the caller sends no couponId; it is handed to the adapter to mark the
        // current coupon.
        final long couponId = getIntent().getLongExtra("couponId", -1);
        // Every callback path calls hideLoading, so the indicator is dismissed on success, on a
        // server error and on a connection failure alike.
        showLoading(this);
        // The endpoint comes from the intent's url extra; memberID defaults to 0 when not stored.
        Api.getInstance().queryAllCoupons(getIntent().getStringExtra("url"), getMyPreferences().getLong("memberID", 0),
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        hideLoading(CouponSelectActivity.this);
                        Gson gson = new Gson();
                        for (JsonElement jb : data.getAsJsonArray()) {
                            coupons.add(gson.fromJson(jb, MyCoupon.class));
                        }
                        adapter.setList(coupons, couponId);
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(CouponSelectActivity.this);
                        ToastUtil.showMessage(CouponSelectActivity.this, message);
                    }

                    @Override
                    public void connErr() {
                        hideLoading(CouponSelectActivity.this);
                        ToastUtil.showMessage(CouponSelectActivity.this, getString(R.string.conn_error));
                    }
                });
    }
}
