/*
 * Lets the user set how many cars of each type to book and tick drivers, then returns the edited
 * lists and totals to the caller. carData and drivers arrive in the intent and are edited in
 * place. CarAdapter2 changes the counts and calls calculate(), which recomputes the three totals
 * and the summary text. DriverAdapter ticks are written into each car type's employIds string.
 * When no drivers are passed, they are loaded for the stored companyID. The ensure button puts
 * both lists and the last computed totals into the result.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.CarAdapter2;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.DriverAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarTypeBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 选择车辆和司机：每个车型的数量，可指定公司的司机 (加入该车型的 employIds)；
 * 返回 total_car_number、totalMoney、jianMoney、drivers、carData
 */
public class ChooseCarActivity extends BaseActivity {
    /**
     * Passed in by the caller, changed in place by both adapters and returned as is.
     */
    private ArrayList<CarTypeBean> carData;
    private ArrayList<Driver> drivers;
    private TextView tvTotal;
    private DriverAdapter driverAdapter;
    /**
     * Results of the last calculate() call; ensure returns them without recomputing, so every
     * count change must call calculate().
     */
    private int carNumber;
    private double totalMoney;
    private double jianMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        Bundle bundle = getIntent().getExtras();
        carData = bundle.getParcelableArrayList("carData");
        // This extra may be absent, and then loadDrivers runs below.
        drivers = bundle.getParcelableArrayList("drivers");
        // Must be found before the first calculate() call, which writes the summary into it.
        tvTotal = (TextView) findViewById(R.id.total);

        RecyclerView carList = (RecyclerView) findViewById(R.id.car_list);
        carList.setLayoutManager(new LinearLayoutManager(this));
        CarAdapter2 carAdapter = new CarAdapter2(this);
        carAdapter.setOnCountChangeListener(new CarAdapter2.OnCountChangeListener() {
            @Override
            public void onCountChange() {
                calculate();
            }
        });
        carList.setAdapter(carAdapter);
        carAdapter.setList(carData);
        // Shows the totals for counts already in carData before the user changes anything.
        calculate();

        RecyclerView driverList = (RecyclerView) findViewById(R.id.driver_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        driverList.setLayoutManager(manager);
        driverAdapter = new DriverAdapter(this);
        driverList.setAdapter(driverAdapter);
        driverAdapter.setOnChooseDriverListener(new DriverAdapter.OnChooseDriverListener() {
            @Override
            public void OnChooseDriver(long driverId, long carType, boolean driverChecked) {
                // Every car type whose typeId equals carType gets the driver added or removed;
                // e.g. ticking driver 7 for type 2 turns employIds "3" into "3,7".
                for (CarTypeBean car : carData) {
                    if (car.typeId == carType) {
                        car.employIds = employIds(car.employIds, String.valueOf(driverId), driverChecked);
                    }
                }
            }
        });
        if (drivers != null) {
            driverAdapter.setList(drivers);
        } else {
            // If loading fails, drivers stays null and the result carries a null drivers list.
            loadDrivers();
        }

        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("total_car_number", carNumber);
                data.putExtra("totalMoney", totalMoney);
                data.putExtra("jianMoney", jianMoney);
                data.putParcelableArrayListExtra("drivers", drivers);
                data.putParcelableArrayListExtra("carData", carData);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadDrivers() {
        // companyID is the value that SplashPresenter.getCompany saved; it is 0 when missing.
        Api.getInstance().zcQueryDrivers(getMyPreferences().getLong("companyID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // A new list replaces the field so that ensure returns the loaded drivers.
                drivers = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement jb : data.getAsJsonArray()) {
                    drivers.add(gson.fromJson(jb, Driver.class));
                }
                driverAdapter.setList(drivers);
            }

            @Override
            public void doError(String message) {
                ToastUtil.showMessage(ChooseCarActivity.this, message);
            }

            @Override
            public void connErr() {
                ToastUtil.showMessage(ChooseCarActivity.this, getString(R.string.conn_error));
            }
        });
    }

    /**
     * 逗号分隔的司机 id 中加入或去掉一个
     */
    private static String employIds(String ids, String id, boolean add) {
        // The id is removed first and appended again only when add is true, so no duplicates arise
        // and a re-added id moves to the end: ("3,5", "5", false) gives "3" and ("3", "5", true)
        // gives "3,5". An empty list returns null rather than "".
        ArrayList<String> list = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (String s : ids.split(",")) {
                if (!s.equals(id)) {
                    list.add(s);
                }
            }
        }
        if (add) {
            list.add(id);
        }
        return list.isEmpty() ? null : TextUtils.join(",", list);
    }

    /**
     * 与专车页相同：总价 = 各车型 数量 × 估价 − 该车型优惠
     */
    private void calculate() {
        // Totals restart from zero on each call, so the method can run after any count change.
        carNumber = 0;
        totalMoney = 0;
        jianMoney = 0;
        for (CarTypeBean car : carData) {
            // A type with no cars adds nothing, its coupon included.
            if (car.carNumber > 0) {
                long jian = jianMoney(car);
                carNumber += car.carNumber;
                // The coupon is taken once per type, not once per car: 2 cars at 50 with 10 off
                // give 2 × 50 − 10 = 90.
                totalMoney += car.carNumber * car.money - jian;
                jianMoney += jian;
            }
        }
        // The summary reads, for example, 共2辆，预估90.0元.
        tvTotal.setText("共" + carNumber + "辆，预估" + new DecimalFormat("0.0").format(totalMoney) + "元");
    }

    /**
     * 优惠：0 折扣券 (couponDiscount 几折)，1 现金券 (不超过车价)，其他无
     */
    private static long jianMoney(CarTypeBean car) {
        // couponDiscount is in tenths, so 8 means 80% of the price: money 50 is discounted to
        // "40.0", so 10 comes off. Formatting to one decimal and parsing back drops floating error
        // before the subtraction, and Utils.toLong rounds to a whole number. A discount of 0
        // counts as no coupon.
        if (car.couponType == 0 && car.couponDiscount != 0) {
            DecimalFormat df = new DecimalFormat("0.0");
            return Utils.toLong(car.money - Double.parseDouble(df.format(car.money * car.couponDiscount * 0.1)));
        } else if (car.couponType == 1) {
            // A cash coupon never takes off more than the car price: couponMoney 70 on money 50
            // gives 50.
            return Utils.toLong(Math.min(car.couponMoney, car.money));
        }
        return 0;
    }
}
