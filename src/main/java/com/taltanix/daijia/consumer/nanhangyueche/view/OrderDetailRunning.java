package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.Driver2Adapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;

/**
 * 进行中的订单：按 orderId、orderType 查询订单，显示订单和司机
 */
public class OrderDetailRunning extends BaseActivity {
    private TextView orderInfo;
    private Driver2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ((TextView) findViewById(R.id.title)).setText("进行中的订单");
        orderInfo = (TextView) findViewById(R.id.order_info);
        adapter = new Driver2Adapter(this);
        ((ListView) findViewById(R.id.driver_list)).setAdapter(adapter);
        final int type = getIntent().getIntExtra("orderType", 0);
        showLoading(this);
        Api.getInstance().findOne(OrderDetailReview.FIND_ONE[type], getIntent().getLongExtra("orderId", 0),
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        hideLoading(OrderDetailRunning.this);
                        ShenBuOrder order = new Gson().fromJson(data, ShenBuOrder.class);
                        order.setType(type);
                        orderInfo.setText(OrderDetailReview.describe(order));
                        adapter.setData(order.drivers);
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(OrderDetailRunning.this);
                        showMessage(OrderDetailRunning.this, message);
                    }

                    @Override
                    public void connErr() {
                        doError(getString(R.string.conn_error));
                    }
                });
    }
}
