/*
 * Shows one order's summary and its driver list, either from an order passed in the intent or by
 * loading it. When the intent has no "order", onCreate uses orderType as an index into FIND_ONE to
 * pick the query address and fetches by orderId behind a loading indicator. It then stamps the
 * type onto the parsed order and calls show. title and show are hooks that OrderDetailRunning
 * overrides, and describe builds the text that both versions share. orderInfo and adapter are set
 * before show can run on either path.
 */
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
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;

/**
 * 订单评价：显示 PostPaid 传来的订单 (order)，或按 orderId、orderType 查询订单
 */
public class OrderDetailReview extends BaseActivity {
    /** 各订单类型查询订单的地址，与 PostPaid 相同 */
    static final String[] FIND_ONE = {"http://api-a.example/api/daijia/findOne?",
            "http://api-c.example/api/orders/v4up/findOneV4up?", "http://api-a.example/api/freight/findByOrderId?",
            "http://api-a.example/api/errand/v2/orders/findOne?", "http://api-d.example/api/order/findByOrderId?"};
    /**
     * Indexed by the same orderType as FIND_ONE, so both arrays must keep the same order and the
     * same length of five; describe reads it through order.getType().
     */
    private static final String[] TYPE_NAMES = {"代驾", "专车", "货运", "跑腿", "专线"};

    TextView orderInfo;
    Driver2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ((TextView) findViewById(R.id.title)).setText(title());
        orderInfo = (TextView) findViewById(R.id.order_info);
        adapter = new Driver2Adapter(this);
        ((ListView) findViewById(R.id.driver_list)).setAdapter(adapter);
        // A passed order is shown as is, with no network call and no setType, so its type must
        // already be a valid index into TYPE_NAMES.
        ShenBuOrder order = getIntent().getParcelableExtra("order");
        if (order != null) {
            show(order);
        } else {
            // Defaults to 0 when the extra is absent, which selects the first address in FIND_ONE
            // and the first name in TYPE_NAMES.
            final int type = getIntent().getIntExtra("orderType", 0);
            showLoading(this);
            Api.getInstance().findOne(FIND_ONE[type], getIntent().getLongExtra("orderId", 0), new Api.ApiCallbackJson1() {
                @Override
                public void doSuccess(JsonElement data) {
                    hideLoading(OrderDetailReview.this);
                    ShenBuOrder order = new Gson().fromJson(data, ShenBuOrder.class);
                    // Set here so that describe names the same type that was used to pick the
                    // query address.
                    order.setType(type);
                    show(order);
                }

                @Override
                public void doError(String message) {
                    hideLoading(OrderDetailReview.this);
                    showMessage(OrderDetailReview.this, message);
                }

                @Override
                public void connErr() {
                    // Reuses doError, so a lost connection also hides the loading indicator and
                    // shows a message.
                    doError(getString(R.string.conn_error));
                }
            });
        }
    }

    String title() {
        return "订单评价";
    }

    void show(ShenBuOrder order) {
        orderInfo.setText(describe(order) + "\n费用：" + SysUtil.d2s(order.realCash, "0.##") + "元");
        adapter.setData(order.drivers);
    }

    /** 订单号、类型、状态、时间和起止地点 */
    static String describe(ShenBuOrder order) {
        return "订单号：" + order.orderNumber + "\n类型：" + TYPE_NAMES[order.getType()] + "\n状态：" + order.status
                + "\n时间：" + SysUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm")
                + "\n起点：" + order.startAddress + "\n终点：" + order.endAddress;
    }
}
