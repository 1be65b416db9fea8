/*
 * Shows the signed-in member's orders of one service type as a text list. onCreate reads
 * serviceType from the intent, binds an ArrayAdapter to the rows list and calls onRefresh.
 * onRefresh asks Api.queryOrders for the member id stored in preferences and rebuilds rows from
 * the returned JSON array. The adapter and rows share one list object, so rows must be changed in
 * place and then followed by notifyDataSetChanged. Errors and connection failures only show a
 * message through ToastUtil and leave the current list as it was.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：会员 serviceType 类的订单，新的在前
 */
public class MyOrderActivity extends BaseActivity {
    private String serviceType;
    /**
     * Backing list of the adapter; assigning a new list here instead of clearing this one would
     * leave the adapter showing the old rows.
     */
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        serviceType = getIntent().getStringExtra("serviceType");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.order_list)).setAdapter(adapter);
        onRefresh();
    }

    public void onRefresh() {
        // memberID falls back to 0 when nothing is stored.
        Api.getInstance().queryOrders(getMyPreferences().getLong("memberID", 0), serviceType, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Cleared before refilling so that a second refresh does not append duplicates.
                rows.clear();
                for (JsonElement row : data.getAsJsonArray()) {
                    JsonObject order = row.getAsJsonObject();
                    // paid takes precedence over prePay: paid true gives "已支付" whatever prePay is,
                    // otherwise prePay true gives "待支付", and both false give "已下单".
                    String state = order.get("paid").getAsBoolean() ? "已支付"
                            : order.get("prePay").getAsBoolean() ? "待支付" : "已下单";
                    // Inserting at index 0 reverses the server order, so an array [A, B, C] is
                    // shown as C, B, A.
                    rows.add(0, DateFormatUtils.format(order.get("serverTime").getAsLong(), "MM-dd HH:mm")
                            + "  " + order.get("budgetPay").getAsString() + "元  " + state
                            + "\n" + text(order, "startAddress") + " → " + text(order, "endAddress"));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String message) {
                ToastUtil.showMessage(MyOrderActivity.this, message);
            }

            @Override
            public void connErr() {
                ToastUtil.showMessage(MyOrderActivity.this, getString(R.string.conn_error));
            }
        });
    }

    /**
     * An absent address key becomes an empty string rather than a lookup on a missing element.
     */
    private static String text(JsonObject order, String key) {
        return order.has(key) ? order.get(key).getAsString() : "";
    }
}
